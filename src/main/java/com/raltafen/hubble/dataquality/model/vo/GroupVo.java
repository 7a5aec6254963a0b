/*
 * Summarizes one task group for display: ID, name, task count, cron schedule, latest and current
 * status, run counters and creation time. Every field is a String with a plain getter and setter,
 * so all formatting and number-to-text conversion happens wherever the object is filled.
 */
package com.raltafen.hubble.dataquality.model.vo;

import io.swagger.annotations.ApiModelProperty;

public class GroupVo {
    @ApiModelProperty("任务组ID")
    private String groupId;
    @ApiModelProperty("任务组名称")
    private String groupName;
    @ApiModelProperty("关联任务个数")
    private String taskNum;
    @ApiModelProperty("调度周期")
    private String cronStr;
    @ApiModelProperty("最新调度完成状态")
    private String latestGroupStatus;
    @ApiModelProperty("执行次数")
    private String groupExecutionCount;
    @ApiModelProperty("成功次数")
    private String groupSucceedCount;
    @ApiModelProperty("失败次数")
    private String groupFailureCount;
    @ApiModelProperty("运行次数")
    private String groupRunningCount;
    @ApiModelProperty("创建时间")
    private String groupCreateTime;
    @ApiModelProperty("调度状态")
    private String groupStatus;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTaskNum() {
        return taskNum;
    }

    public void setTaskNum(String taskNum) {
        this.taskNum = taskNum;
    }

    public String getCronStr() {
        return cronStr;
    }

    public void setCronStr(String cronStr) {
        this.cronStr = cronStr;
    }

    public String getLatestGroupStatus() {
        return latestGroupStatus;
    }

    public void setLatestGroupStatus(String latestGroupStatus) {
        this.latestGroupStatus = latestGroupStatus;
    }

    public String getGroupExecutionCount() {
        return groupExecutionCount;
    }

    public void setGroupExecutionCount(String groupExecutionCount) {
        this.groupExecutionCount = groupExecutionCount;
    }

    public String getGroupSucceedCount() {
        return groupSucceedCount;
    }

    public void setGroupSucceedCount(String groupSucceedCount) {
        this.groupSucceedCount = groupSucceedCount;
    }

    public String getGroupFailureCount() {
        return groupFailureCount;
    }

    public void setGroupFailureCount(String groupFailureCount) {
        this.groupFailureCount = groupFailureCount;
    }

    public String getGroupRunningCount() {
        return groupRunningCount;
    }

    public void setGroupRunningCount(String groupRunningCount) {
        this.groupRunningCount = groupRunningCount;
    }

    public String getGroupCreateTime() {
        return groupCreateTime;
    }

    public void setGroupCreateTime(String groupCreateTime) {
        this.groupCreateTime = groupCreateTime;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }
}
