/*
 * Repository for data providers, found by name alone or by name and code together.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataProviderPo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DataProviderRepository extends JpaRepository<DataProviderPo, Long> {
    @Query("select b from DataProviderPo b where b.name=:name and b.code=:code ")
    DataProviderPo findByNameAndCode(@Param("name")String name,@Param("code")String code);

    /**
     * Derived query on name; returns null when nothing matches and throws when several rows do.
     */
    DataProviderPo findByName(String name);

}
