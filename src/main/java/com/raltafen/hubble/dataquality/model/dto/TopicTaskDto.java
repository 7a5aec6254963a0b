/*
 * Describes one quality task as listed under a check item: its id, name, last run time and group
 * id. It is a plain mutable bean that TopicItemDto holds in its task list.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

public class TopicTaskDto {
    @ApiModelProperty(value = "任务ID")
    private Integer taskId;
    @ApiModelProperty(value = "任务名称")
    private String name;

    @ApiModelProperty(value = "任务最后一次执行时间")
    private Long lastExecTime;

    @ApiModelProperty(value = "任务组ID")
    private Long groupId;

    public Integer getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public Long getLastExecTime() {
        return lastExecTime;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLastExecTime(Long lastExecTime) {
        this.lastExecTime = lastExecTime;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
