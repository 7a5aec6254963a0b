/*
 * Bean for one run of a quality task as a Spark job: the Spark job id, its status, a result used
 * for visualization, three timestamps and an elapsed time. The timestamps are Long values while
 * elapseTime is a String, so the elapsed time arrives already formatted and is not computed here
 * from startTime and endTime.
 */
package com.raltafen.hubble.dataquality.model.vo.job;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 质量任务的一次作业运行. Times are epoch milliseconds; each stays null when the job has no such
 * time yet.
 */
@ApiModel("任务作业")
public class JobVo {

    @ApiModelProperty(value = "spark作业id")
    private String sparkJobId;
    /**
     * A free-form string; this class enforces no fixed set of statuses.
     */
    @ApiModelProperty(value = "状态")
    private String status;
    @ApiModelProperty(value = "可视化结果")
    private String result;
    @ApiModelProperty(value = "开始时间")
    private Long startTime;
    @ApiModelProperty(value = "结束时间")
    private Long endTime;
    @ApiModelProperty(value = "提交时间")
    private Long submitTime;
    /**
     * Nothing here keeps this value consistent with startTime and endTime; whoever fills the bean
     * must set both sides.
     */
    @ApiModelProperty(value = "消耗时间")
    private String elapseTime;

    public String getSparkJobId() {
        return sparkJobId;
    }

    public void setSparkJobId(String sparkJobId) {
        this.sparkJobId = sparkJobId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public String getElapseTime() {
        return elapseTime;
    }

    public void setElapseTime(String elapseTime) {
        this.elapseTime = elapseTime;
    }
}
