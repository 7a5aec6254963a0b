package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.model.pojo.SparkJobInfo;
import com.raltafen.hubble.dataquality.model.vo.job.JobV2Vo;
import com.raltafen.hubble.dataquality.model.vo.job.JobVo;

import java.util.List;

/**
 * 处理Job 服务接口
 *
 */
public interface JobService {

    /**
     * 获取任务的job列表
     *
     * @param taskId
     * @param page
     * @param pageSize
     * @return
     */
    List<JobVo> listJobByTaskId(Integer taskId, int page, int pageSize);

    /**
     * V2 form of listJobByTaskId with the same paging arguments. It returns JobV2Vo instead of
     * JobVo.
     */
    List<JobV2Vo> listJobByTaskIdV2(Integer taskId, int page, int pageSize);

    /**
     * 从yarn获取Job状态，更新hubble jobStatus 状态
     *
     * @param sparkJobId
     * @param jobId
     */
    void updateJobFromYarn(String sparkJobId, Long jobId);

    /**
     * 从yarn获取任务运行信息，如果没有 返回空
     *
     * @param sparkJobId
     * @return
     */
    SparkJobInfo getJobRunningInfoFromYarn(String sparkJobId);

    /**
     * 根据 status 列表获取job列表
     *
     * @param allUnCompletedStatus
     * @return
     */
    List<JobPo> listJobByStatus(List<String> allUnCompletedStatus);

    /**
     * 根据 taskId 统计关联的job数量
     *
     * @param taskId
     * @return
     */
    int countByTaskId(int taskId);

    /**
     * 更新job 状态 结束job
     *
     * @param id
     * @param status
     * @param sparkJobId
     */
    void updateJobStatusByJobId(Integer id, String status, String sparkJobId);

    /**
     * 获取最后一个jobId
     *
     * @param taskId
     * @return
     */
    JobPo findLastJobByTaskId(Integer taskId);

    /**
     * 不更新空字段
     *
     * @param job
     */
    void updateJobIgnoreNull(JobPo job);


    /**
     * 终结job
     *
     * @param jobPos
     */
    void stopJobs(List<JobPo> jobPos);

    /**
     * 根据jobId 获取Job
     *
     * @param id
     * @return
     */
    JobPo findJobById(Integer id);

    /**
     * 根据sparkJobId 更新jobStatus状态
     *
     * @param sparkJobId
     * @param jobStatus
     */
    void updateJobStatusBySparkJobId(String sparkJobId, JobStatus jobStatus);

    /**
     * 更新job以及task运行状态
     */
    void updateJobAndTask(JobPo job);

    /**
     * Looks jobs up by merge id. The merge id is a Long, while job ids elsewhere in this interface
     * are Integer.
     */
    List<JobPo> listByMergeId(Long id);

    /**
     * Retry takes the same Integer job id as findJobById.
     */
    void retryJob(Integer id);

    /**
     * Takes the whole JobPo rather than just an id.
     */
    void updateJobAndAssociatedResources(JobPo jobPo);

    /**
     * 更新yarn中job状态，以yarn中job状态为准
     *
     * @param sparkJobIds
     */
    void updateYarnJobStatus(List<String> sparkJobIds);

    /**
     * Takes the submit timeout in minutes, while updateYarnJobStatus is keyed by Spark job ids.
     */
    void updateTimeOutJobStatus(Integer submitTimeout);

}
