/*
 * Repository for provider-object records, looked up by a type string together with an object id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataProviderObjPo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DataProviderObjRepository extends JpaRepository<DataProviderObjPo, Integer> {

    /**
     * Both values must match exactly; if more than one row matches, Spring Data throws instead of
     * picking one.
     */
    @Query("select b from DataProviderObjPo b where b.type=:type and b.objId=:objId ")
    DataProviderObjPo findByTypeAndObj(@Param("type")String type,@Param("objId")int objId);

}
