/*
 * Repository for the files related to resources.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResRelateFilePO;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * DataResRelateFile数据接口
 *
 */
public interface DataResRelateFileRepository extends JpaRepository<DataResRelateFilePO,Long> {

    /**
     * Native delete of all related-file rows of one resource; the caller must supply a
     * transaction.
     */
    @Modifying
    @Query(value = "delete from data_res_relate_file where res_id=:resId",nativeQuery = true)
    void deleteByResId(@Param("resId") Long resId);
}
