/*
 * Carries the edited values of a check item: name, position number, description and linked quality
 * task ids, the same fields as the create request. It only holds data and checks nothing, so a
 * caller must decide how null fields are treated.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The constructor arguments follow field order: name, itemIndex, desc, taskIds.
 */
@AllArgsConstructor
@NoArgsConstructor
public class TopicItemUpdateDto {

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
