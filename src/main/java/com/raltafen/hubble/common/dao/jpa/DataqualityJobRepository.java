/*
 * Repository for job execution rows in dataquality_job, queried and updated mostly through native
 * SQL by merge id, status and spark job id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.JobPo;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 *数据质量任务执行记录表
 *
 */
@Repository
public interface DataqualityJobRepository extends JpaRepository<JobPo, Integer> {

    @Query(value = "select * from dataquality_job where merge_id=:mergeId",nativeQuery = true)
    List<JobPo> findByMergeId(@Param("mergeId") Long mergeId);

    @Query(value = "select * from dataquality_job where status in :status",nativeQuery = true)
    List<JobPo> findJobByStatus(@Param(value = "status") List<String> status);

    /**
     * Updates every row carrying that spark job id, not just one, and a null start or end time is
     * written as NULL.
     */
    @Modifying
    @Query(value = "update dataquality_job set status=:status,start_time=:startTime,end_time=:endTime where spark_job_id = :sparkJobId",nativeQuery = true)
    void updateJobBySparkJobId(@Param(value = "sparkJobId") String sparkJobId, @Param(value = "startTime") Date startTime, @Param(value = "endTime") Date endTime, @Param(value = "status") String status);

    @Modifying
    @Query(value = "update dataquality_job set status=:status  where spark_job_id = :sparkJobId",nativeQuery = true)
    void updateJobStatusBySparkJobId(@Param(value = "sparkJobId") String sparkJobId,  @Param(value = "status") String status);

    @Modifying
    @Query(value = "update dataquality_job set status=:status  where id = :jobId",nativeQuery = true)
    void updateJobStatusByJobId(@Param(value = "jobId") Integer jobId,  @Param(value = "status") String status);

    /**
     * Derived query that follows the merge association to its batchId property.
     */
    List<JobPo> findByMerge_BatchId(Long batchId);

    /**
     * DISTINCT collapses the rows sharing the spark job id to their merge id. The single Long
     * result is null when nothing matches, and the call fails if those rows hold more than one
     * merge id.
     */
    @Query(value = "select DISTINCT  merge_id from dataquality_job where spark_job_id =:sparkJobId",nativeQuery = true)
    Long getMergeIdBySparkJobId(@Param(value = "sparkJobId") String sparkJobId);

}
