/*
 * Repository for task parameters, deleted or updated in bulk by their owning task.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TaskParamPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface DataQualityTaskParamRepository extends JpaRepository<TaskParamPo,Integer> {

    /**
     * Removes all parameters of one task and returns the number of rows deleted; the caller must
     * supply a transaction.
     */
    @Modifying
    @Query("delete from TaskParamPo t where t.dataqualityTask.id= :taskId ")
    int deleteByTaskId(@Param("taskId")Integer taskId);

    /**
     * Writes one value to each of the task's parameters whose seqNumber is listed; for example,
     * seq [1, 3] updates two rows.
     */
    @Modifying
    @Query("update TaskParamPo t set t.value = :value where t.dataqualityTask.id = :taskId and t.seqNumber in (:seq)")
    void updateValueByTaskIdAndSeqIn(@Param("value") String value, @Param("taskId") Integer taskId, @Param("seq") List<Integer> seq);

}
