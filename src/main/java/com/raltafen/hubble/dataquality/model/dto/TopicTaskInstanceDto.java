/*
 * Holds one task instance's outcome as a plain mutable bean: name and description, qualified and
 * total record counts, a result string with a unit code, the execution record and group IDs, and
 * running time and status. Every field uses a boxed or reference type, starts null and is stored
 * and returned unchanged, so consistency between fields depends on the code that fills them.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

public class TopicTaskInstanceDto {
    @ApiModelProperty("任务名称")
    private String name;
    @ApiModelProperty("任务描述")
    private String description;
    @ApiModelProperty("合格条数")
    private Long qualifiedCount;
    @ApiModelProperty("总条数")
    private Long totalCount;
    @ApiModelProperty("结果")
    private String result;
    @ApiModelProperty("结果的单位")
    private Integer resultUnit;
    @ApiModelProperty("任务执行记录ID")
    private Long jobId;
    @ApiModelProperty("任务组ID")
    private Long groupId;
    @ApiModelProperty("运行时间")
    private Long runningTime;
    @ApiModelProperty("运行状态")
    private String runningStatus;


    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Long getQualifiedCount() {
        return qualifiedCount;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public String getResult() {
        return result;
    }

    public Integer getResultUnit() {
        return resultUnit;
    }

    public Long getJobId() {
        return jobId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public Long getRunningTime() {
        return runningTime;
    }

    public String getRunningStatus() {
        return runningStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setQualifiedCount(Long qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultUnit(Integer resultUnit) {
        this.resultUnit = resultUnit;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setRunningTime(Long runningTime) {
        this.runningTime = runningTime;
    }

    public void setRunningStatus(String runningStatus) {
        this.runningStatus = runningStatus;
    }
}
