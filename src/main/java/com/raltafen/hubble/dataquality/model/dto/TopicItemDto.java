/*
 * Describes an existing check item for display, pairing its stored fields with the tasks linked to
 * it. The class only holds values set by its caller and computes nothing itself.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class TopicItemDto {
    @ApiModelProperty(value = "检查项id")
    private Long id;
    @ApiModelProperty(value = "检查项序号")
    private Integer itemIndex;
    @ApiModelProperty(value = "检查项名称")
    private String name;
    @ApiModelProperty(value = "检查项描述")
    private String desc;
    /**
     * This count is set separately from taskName, so nothing here keeps it equal to the size of
     * that list.
     */
    @ApiModelProperty(value = "关联的任务个数")
    private Integer taskCount;
    /**
     * Despite its name, this holds full TopicTaskDto entries (id, name, last run time and group
     * id), not just task names.
     */
    @ApiModelProperty(value = "任务名称列表")
    private List<TopicTaskDto> taskName;


    public Long getId() {
        return id;
    }

    public Integer getItemIndex() {
        return itemIndex;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public List<TopicTaskDto> getTaskName() {
        return taskName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public void setTaskName(List<TopicTaskDto> taskName) {
        this.taskName = taskName;
    }
}
