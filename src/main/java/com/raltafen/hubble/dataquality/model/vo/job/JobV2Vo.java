/*
 * A mutable bean that carries one quality-check job run to API clients: its task and job ids, run
 * status, timestamps, score and row counts. Every field is a nullable wrapper or String that a
 * caller fills through the setters and that Jackson reads through the getters. Nothing here
 * validates or derives values, so elapseTime, jobScore and the counts are stored exactly as given
 * and are never computed from one another.
 */
package com.raltafen.hubble.dataquality.model.vo.job;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModelProperty;

public class JobV2Vo {

    @ApiModelProperty(value = "质量任务ID")
    private Integer taskId;
    @ApiModelProperty(value = "作业ID")
    private Integer id;
    @ApiModelProperty(value = "质量任务名称")
    private String taskName;
    @ApiModelProperty(value = "spark作业id")
    private String sparkJobId;
    @ApiModelProperty(value = "状态")
    private String status;
    @ApiModelProperty(value = "可视化结果")
    private String result;

    /**
     * The timestamps are held as Long values. This JsonFormat and the ones on the next three
     * fields declare a yyyy-MM-dd HH:mm:ss pattern in a fixed GMT+8 zone, not the server's default
     * zone.
     */
    @ApiModelProperty(value = "调度时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Long scheduleTime;
    /**
     * These two annotations belong to startTime below; the blank lines in between do not detach
     * them from that field.
     */
    @ApiModelProperty(value = "开始时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")


    private Long startTime;
    @ApiModelProperty(value = "结束时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Long endTime;
    @ApiModelProperty(value = "提交时间")
    @JsonFormat(timezone = "GMT+8", pattern = "yyyy-MM-dd HH:mm:ss")
    private Long submitTime;

    /**
     * This is a String set by the caller, not a duration this class works out from startTime and
     * endTime.
     */
    @ApiModelProperty(value = "消耗时间")
    private String elapseTime;
    @ApiModelProperty(value = "job分数")
    private Float jobScore;
    /**
     * qualifiedCount and totalCount are independent fields, and nothing here requires
     * qualifiedCount to be at most totalCount.
     */
    @ApiModelProperty(value = "合格数据量")
    private Long qualifiedCount;
    @ApiModelProperty(value = "检测总数据量")
    private Long totalCount;
    @ApiModelProperty(value = "检测结果")
    private String checkResult;
    @ApiModelProperty(value = "结果单位(0-百分比 1-时间)")
    private Integer checkReslutUnit;

    @Override
    public String toString() {
        // Prints the twelve fields from taskId through jobScore. qualifiedCount, totalCount,
        // checkResult and checkReslutUnit are not included, so log lines built from this never
        // show them.
        return "JobV2Vo{" +
                "taskId=" + taskId +
                ", id=" + id +
                ", taskName='" + taskName + '\'' +
                ", sparkJobId='" + sparkJobId + '\'' +
                ", status='" + status + '\'' +
                ", result='" + result + '\'' +
                ", scheduleTime=" + scheduleTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", submitTime=" + submitTime +
                ", elapseTime='" + elapseTime + '\'' +
                ", jobScore=" + jobScore +
                '}';
    }

    /**
     * The getters follow bean naming, so each getter name sets the JSON property name. Renaming
     * one changes the key clients receive.
     */
    public Integer getTaskId() {
        return taskId;
    }

    public Integer getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getSparkJobId() {
        return sparkJobId;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public Long getScheduleTime() {
        return scheduleTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public String getElapseTime() {
        return elapseTime;
    }

    public Float getJobScore() {
        return jobScore;
    }

    public Long getQualifiedCount() {
        return qualifiedCount;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public Integer getCheckReslutUnit() {
        return checkReslutUnit;
    }

    /**
     * The setters store the value as given, including null, with no range or format checks.
     */
    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setSparkJobId(String sparkJobId) {
        this.sparkJobId = sparkJobId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScheduleTime(Long scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setElapseTime(String elapseTime) {
        this.elapseTime = elapseTime;
    }

    public void setJobScore(Float jobScore) {
        this.jobScore = jobScore;
    }

    public void setQualifiedCount(Long qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setCheckReslutUnit(Integer checkReslutUnit) {
        this.checkReslutUnit = checkReslutUnit;
    }
}
