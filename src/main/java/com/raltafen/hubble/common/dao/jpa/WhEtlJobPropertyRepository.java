/*
 * Reads the property rows attached to one ETL job.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.WhEtlJobPropertyPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * <b>类名称：</b>WhEtlJobPropertyRepository<br/>
 *
 */
public interface WhEtlJobPropertyRepository extends JpaRepository<WhEtlJobPropertyPO,Integer>{

    /**
     * Matches on the job id through the whEtlJobPO association, and returns an empty list when the
     * job has no properties.
     */
    @Query("select p from WhEtlJobPropertyPO p where p.whEtlJobPO.whEtlJobId=:whEtlJobId")
    List<WhEtlJobPropertyPO> getPropertiesByWhETLJobId(@Param("whEtlJobId") Integer whEtlJobId);
}
