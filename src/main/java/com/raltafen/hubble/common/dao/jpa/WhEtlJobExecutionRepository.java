/*
 * Updates the status, message and end time of one ETL job execution, keyed by whEtlExecId, through
 * a JPQL bulk update.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.WhEtlJobExecutionPO;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * <b>类名称：</b>WhEtlJobExecutionRepository<br/>
 *
 */
public interface WhEtlJobExecutionRepository extends JpaRepository<WhEtlJobExecutionPO,Long> {

    @Modifying
    @Query("UPDATE WhEtlJobExecutionPO set status = :status, message = :message, endTime = :endTime where whEtlExecId = :whEtlExecId")
    void updateWhEtlJobExecution(@Param("status") String status, @Param("message") String message, @Param("endTime") Integer endTime, @Param("whEtlExecId") Long whEtlExecId);
}
