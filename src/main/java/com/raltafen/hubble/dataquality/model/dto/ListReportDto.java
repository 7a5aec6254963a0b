/*
 * Plain request body holding a task group id and a list of task ids, with getters and setters only
 * and no validation.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 根据质量任务查询关联报告的请求参数。groupId 不为空时优先使用 groupId，否则使用 taskIds。
 */
public class ListReportDto {

    @ApiModelProperty("任务组ID")
    private Long groupId;

    /**
     * Integer ids, while groupId is a Long.
     */
    @ApiModelProperty("质量任务ID列表")
    private List<Integer> taskIds;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public List<Integer> getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(List<Integer> taskIds) {
        this.taskIds = taskIds;
    }
}
