/*
 * Carries the input for creating a check item: its name, position number, description and the ids
 * of the quality tasks it should link to. It is a plain mutable bean with no validation, so any
 * field may arrive null, and the id list may be empty or hold repeats.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class TopicItemCreateDto {

    @ApiModelProperty(value = "检查项名称")
    private String name;
    @ApiModelProperty(value = "检查项序号")
    private Integer itemIndex;
    @ApiModelProperty(value = "检查项描述")
    private String desc;
    @ApiModelProperty(value = "质量任务Id")
    private List<Long> taskIds;

    public String getName() {
        return name;
    }

    public Integer getItemIndex() {
        return itemIndex;
    }

    public String getDesc() {
        return desc;
    }

    public List<Long> getTaskIds() {
        return taskIds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItemIndex(Integer itemIndex) {
        this.itemIndex = itemIndex;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTaskIds(List<Long> taskIds) {
        this.taskIds = taskIds;
    }
}
