/*
 * Declares job record operations as a plain interface, not a Spring Data repository, so its
 * methods take effect only through an implementing class. They fetch jobs by batch, task, merge
 * and spark job id, filter them by status or time, update status and times, and read report score
 * history over a date range.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityReportScorePO;
import com.raltafen.hubble.common.po.jpa.JobPo;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface JobDao {

    List<JobPo> listByBatchId(Long batchId);

    /**
     * updateJob has three overloads: this one takes a whole job, the next takes a spark job id
     * with start time, end time and status, and the last takes a spark job id with only end time
     * and status.
     */
    void updateJob(JobPo job);

    /**
     * Takes page and size besides the task id, so callers get results one slice at a time.
     */
    List<JobPo> listByTaskId(Integer taskId, int page, int size);

    JobPo findLatestOneJobByTaskId(Integer taskId, Date currentDate);

    JobPo findFirstJobByTaskId(Integer taskId);

    JobPo findLastScheduleJobByTaskId(Integer taskId);

    Map<String, String> getMaxMinEndTime(int reportId);

    void deleteByTaskId(Integer taskId);

    List<JobPo> listJobByStatusAndRunnerIP(List<String> runningStatus, String ip);

    void createJob(JobPo job);

    void updateJob(String sparkJobId, Date startTime, Date endTime, String status);

    List<JobPo> listByTaskIdAndStatus(int taskId, List<String> status);

    List<JobPo> listByBatchIdAndStatus(Long batchId, List<String> status);

    List<JobPo> listJobByStatus(List<String> status);

    int countByTaskId(int taskId);

    void updateJobStatus(JobPo job);

    JobPo findLastJobByTaskId(Integer taskId);

    int findNumByTaskId(Integer taskId, List<String> status);

    JobPo findById(Integer id);

    void updateJobStatusBySparkJobId(String sparkJobId, String status);

    void updateJobWithoutNull(JobPo job);

    JobPo findLatestJobAndHaveTimeByTaskId(Integer taskId);

    JobPo findLastJobByTaskIdAndTime(Integer taskId, Date dataTime);

    /**
     * Two history variants exist: this one bounds the range with Date values, and the V2 form
     * bounds it with String values.
     */
    List<DataqualityReportScorePO> getReportHistory(Integer reportId, Date sDate, Date eDate);

    List<DataqualityReportScorePO> getReportHistoryV2(Integer reportId,String sDate,String eDate);

    JobPo findLastJobByTaskIdAndTimeV2(Integer taskId, Date dataTime);

    void updateMergeIdByJobId(Integer jobId, Long mergeId);

    Integer getFirstTaskIdByMergeId(Long mergeId);

    List<JobPo> listByMergeId(Long mergeId);

    JobPo findLastSucceedByTaskId(Integer taskId);

    void updateJob(String sparkJobId, Date endTime, String status);

    void updateByMergeId(Long mergeId,JobPo jobPo);

    /**
     * Unlike updateByMergeId, which takes a whole job, this takes an end time and status and
     * returns an Integer.
     */
    Integer updateByMergeId4Check(Long mergeId, Date endTime, String status);
}
