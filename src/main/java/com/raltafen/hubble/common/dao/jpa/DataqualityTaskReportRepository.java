/*
 * Repository for task-report link rows, where the report is an association matched through its id
 * and the task is a plain taskId column.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TaskReportPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DataqualityTaskReportRepository extends JpaRepository<TaskReportPo,Long> {

    /**
     * Single result: null when the pair is not linked, and the call fails when the pair is linked
     * more than once.
     */
    @Query(value = "select t from TaskReportPo t where t.report.id= ?1 and t.taskId=?2")
    TaskReportPo findByReportIdAndTaskId(Integer reportId, Integer taskId);

    @Query(value = "select t from TaskReportPo t where t.taskId=?1")
    List<TaskReportPo> findByTaskId(Integer taskId);

}
