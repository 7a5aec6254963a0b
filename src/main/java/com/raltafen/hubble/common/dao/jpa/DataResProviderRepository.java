/*
 * Repository for providers whose id is a String.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResProviderPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * 提供方仓库
 *
 **/
public interface DataResProviderRepository extends JpaRepository<DataResProviderPO,String> {

    /**
     * Exact match on key; returns an empty list when nothing matches.
     */
    @Query("select p from DataResProviderPO p where key=?1")
    List<DataResProviderPO> getProviderByKey(String key);

}
