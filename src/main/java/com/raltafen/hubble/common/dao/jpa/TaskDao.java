/*
 * Declares the task data-access contract. It covers a paged, filtered task search with a matching
 * count, and creating, updating and deleting tasks. It also covers status and job-count updates,
 * and task lookups by report, dataset, data source, group or id list. Reads and updates of system
 * and rule parameters complete it.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskReportPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamPo;

import java.util.List;

public interface TaskDao {
    /**
     * Filters are shared with findTaskRuleCount. Pass the same values to both so the total matches
     * the page; pageNo and pageSize only page the rows.
     */
    List<TaskPo> findTaskRule(Integer datasetId, Integer ruleId, Integer reportId, String keyword, List<Integer> datasetIds, int pageNo, int pageSize, Integer dataSourceId);

    int findTaskRuleCount(Integer datasetId, Integer ruleId, Integer reportId, String keyword, List<Integer> datasetIds, Integer dataSourceId);

    void create(Object entity);

    void delete(Integer taskId);

    TaskPo getTaskById(Integer taskId);

    List<TaskPo> findTaskByReportId(Integer reportId);

    List<TaskPo> getTasksByStatus(String status);

    String getTaskStatusById(Integer taskId);

    void update(Integer taskId, String name, String cronStr, String description);

    Integer updateTaskStatusById(Integer taskId, String status);

    List<Integer> getDistinctDatasetId();

    List<TaskPo> getTasksByDatasourceId(Integer datasourceId);

    int updateTaskJobCount(Integer taskId, Integer executionCount, Integer succeedCount, Integer runningCount, Integer failureCount, String jobStatus);

    List<Integer> findTaskIdByReportId(int reportId);

    List<TaskSysParamPo> getTaskSysParams();

    void updateObject(Object entity);

    void updateTaskParamById(Integer taskParamId, String value);

    TaskSysParamPo findTaskSysParamPoById(Integer sysId);

    List<TaskPo> findTasksByIds(List<Integer> taskIds, int pageNo, int pageSize);

    Object countTaskByIds(List<Integer> taskIds);

    List<TaskReportPo> getReportTaskByReport(Integer reportId);

    void updateTaskFixedParam(Long ruleId, int seqNumber, String value);

    List<TaskPo> findTaskByGroupId(Long groupId);

    /**
     * Paged overload of findTaskByGroupId, taking the same group id plus pageNo and pageSize.
     */
    List<TaskPo> findTaskByGroupId(Long groupId, int pageNo, int pageSize);
}
