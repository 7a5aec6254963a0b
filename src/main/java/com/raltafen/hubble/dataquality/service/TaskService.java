package com.raltafen.hubble.dataquality.service;

import cetc.chinacloud.co.onex.common.dto.ResponseList;

import com.raltafen.hubble.dataquality.model.vo.DatasetVo;
import com.raltafen.hubble.dataquality.model.vo.DatasourceTaskVo;
import com.raltafen.hubble.dataquality.model.vo.task.CreateTaskVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamInfo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamUpdateV2Dto;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskReportV2Vo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskReportVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskRuleVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskVo;

import java.util.Date;
import java.util.List;

/**
 * 规则服务接口
 */
public interface TaskService {
    /**
     * 查询规则列表
     *
     * @param datasetId
     * @param ruleId
     * @param reportId
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param dataSourceId
     * @return
     */
    ResponseList<TaskRuleVo> findTaskRule(Integer datasetId,
                                          Integer ruleId, Integer reportId, String keyword,
                                          int pageNo, int pageSize, Integer dataSourceId);

    /**
     * 创建任务
     *
     * @param taskVo
     * @return
     */
    Integer create(TaskVo taskVo);

    /**
     * Overload of create taking CreateTaskVo. Both forms return an Integer.
     */
    Integer create(CreateTaskVo vo);

    /**
     * 更新任务
     *
     * @param id
     * @param taskUpdateVo
     */
    void update(Integer id, TaskUpdateVo taskUpdateVo);

    /**
     * 删除任务
     *
     * @param id
     * @return
     */
    @Deprecated
    List<TaskReportVo> delete(Integer id);

    /**
     * 获取任务详细信息
     *
     * @param taskId
     * @return
     */
    TaskRuleVo getTaskDetail(Integer taskId);

    /**
     * 启动任务，将规则放至就绪队列启动
     *
     * @param taskId
     * @param status
     */
    void start(Integer taskId, String status);

    /**
     * 暂停任务
     *
     * @param taskId
     * @param status
     */
    void pause(Integer taskId, String status);

    /**
     * 提交任务，生成批次，每次创建jobId
     *
     * @param taskId
     * @param runTime
     */
    void submmitJob(Integer taskId, Date runTime);


    /**
     * 获取DataSetVo列表
     *
     * @return
     */
    List<DatasetVo> getTaskDatasets();

    /**
     * 获取数据源-数据集之间的关系
     *
     * @param datasourceId
     * @return
     */
    List<DatasourceTaskVo> getTasksByDatasourceId(Integer datasourceId);

    /**
     * 校验任务是否关联report 拒绝删除关联report的任务
     *
     * @param taskId
     * @return
     */
    List<TaskReportVo> checkTaskRelationReport(Integer taskId);

    /**
     * 更新job count以及job status
     *
     * @param taskId
     * @param status
     * @return
     */
    int updateJobCountAndStatus(Integer taskId, String status);

    /**
     * 获取系统参数 dataset规则类型下，spark和yarn是必须的，除非要从新添加系统参数配置内容
     *
     * @return 平台指定的系统参数配置
     */
    List<TaskSysParamVo> getTaskSysParams();

    /**
     * 判断是否有作业job在运行(RUNNING/WAITING)
     *
     * @param taskId
     * @return
     */
    Boolean isHasJobRunning(Integer taskId);

    /**
     * Keyed by the task id. It is a primitive int, so null cannot be passed.
     */
    void updateRunningJobsInfo(int taskId);

    /**
     * 更新任务系统参数
     *
     * @param taskId
     * @param taskSysParamUpdateVos
     */
    void updateTaskSysParams(Integer taskId, List<TaskSysParamUpdateVo> taskSysParamUpdateVos);

    /**
     * Updates ordinary task parameters from a list. updateTaskSysParams handles system parameters,
     * and updateTaskParamsV2 takes a single dto instead of a list.
     */
    void updateTaskParams(Integer taskId, List<TaskParamUpdateVo> taskParamUpdateVos);


    /**
     * Paged lookup for an explicit list of task ids. It returns the same ResponseList wrapper as
     * findTaskRule.
     */
    ResponseList<TaskRuleVo> getTasksByTaskIds(List<Integer> taskIds, int page, int pageSize);

    /**
     * 获取任务参数列表
     *
     * @param taskId
     * @return
     */
    List<TaskParamInfo> getTaskParamsByTaskId(Integer taskId);

    /**
     * Takes a group id, a batch id and the schedule time.
     */
    void mergeJob(Long groupId, Long batchId, Date scheduleTime);

    /**
     * V2 form of updateTaskParams. It takes one dto instead of a list of updates.
     */
    void updateTaskParamsV2(Integer taskId, TaskParamUpdateV2Dto dto);

    /**
     * V2 counterpart of checkTaskRelationReport. It returns one TaskReportV2Vo instead of a list.
     */
    TaskReportV2Vo listTaskRelationReport(Integer taskId);

    /**
     * Returns nothing, unlike the deprecated delete, which returns a list of TaskReportVo.
     */
    void deleteV2(Integer taskId);

    /**
     * Rule ids are Long here but Integer in RuleService.getRuleById.
     */
    Integer countByRuleId(Long id);
}
