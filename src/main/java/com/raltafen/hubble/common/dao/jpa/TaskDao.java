package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskReportPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamPo;

import java.util.List;

public interface TaskDao {
    /**
     * Filters are shared with findTaskRuleCount. Pass the same values to both so the total matches
     * the page; start and size only page the rows.
     */
    List<TaskPo> findTaskRule(Integer groupId, Integer ruleId, Integer datasourceId, String keyword, List<Integer> taskIds, int start, int size, Integer createUser);

    int findTaskRuleCount(Integer groupId, Integer ruleId, Integer datasourceId, String keyword, List<Integer> taskIds, Integer createUser);

    void create(Object taskPo);

    void delete(Integer taskId);

    TaskPo getTaskById(Integer taskId);

    List<TaskPo> findTaskByReportId(Integer reportId);

    List<TaskPo> getTasksByStatus(String status);

    String getTaskStatusById(Integer taskId);

    void update(Integer taskId, String name, String description, String status);

    Integer updateTaskStatusById(Integer taskId, String status);

    List<Integer> getDistinctDatasetId();

    List<TaskPo> getTasksByDatasourceId(Integer datasourceId);

    int updateTaskJobCount(Integer taskId, Integer runCount, Integer successCount, Integer failCount, Integer fidFailCount, String jobDescriptor);

    List<Integer> findTaskIdByReportId(int reportId);

    List<TaskSysParamPo> getTaskSysParams();

    void updateObject(Object taskSysParamPo);

    void updateTaskParamById(Integer taskId, String param);

    TaskSysParamPo findTaskSysParamPoById(Integer sysId);

    /**
     * Paged lookup by id list; countTaskByIds gives the total for the same ids.
     */
    List<TaskPo> findTasksByIds(List<Integer> taskIds, int start, int limit);

    Object countTaskByIds(List<Integer> taskIds);

    List<TaskReportPo> getReportTaskByReport(Integer reportId);

    void updateTaskFixedParam(Long taskId, int fieldNumber, String fieldValue);

    List<TaskPo> findTaskByGroupId(Long groupId);

    /**
     * Paged overload of findTaskByGroupId over the same group's tasks.
     */
    List<TaskPo> findTaskByGroupId(Long groupId, int start, int pageSize);
}
