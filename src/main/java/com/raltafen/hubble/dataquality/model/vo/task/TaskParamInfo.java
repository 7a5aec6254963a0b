/*
 * Describes one task parameter: its id, ordering number, names, description, value, example, fixed
 * flag, input-box type and parameter type. It mirrors RuleParamVo's fields but uses primitive ints
 * for isFixed and type. It has no config field and no ordering method, so sorting a list of these
 * needs an explicit comparator on seqNumber.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModelProperty;

/**
 *Description:任务参数信息
 */

public class TaskParamInfo{

    /**
     * Boxed Integer, so it can be null. By contrast, seqNumber, isFixed and type are primitives
     * that read as 0 when unset.
     */
    @ApiModelProperty("任务参数id")
    private Integer taskParamId;

    @ApiModelProperty("任务参数顺序值")
    private int seqNumber;

    @ApiModelProperty("任务参数名字")
    private String name;

    @ApiModelProperty("任务参数展示名字")
    private String displayName;

    @ApiModelProperty("任务参数描述")
    private String description;

    @ApiModelProperty("任务参数值")
    private String value;

    @ApiModelProperty("任务参数示例值")
    private String example;

    /**
     * Because the field is a primitive int, an unset flag reads as 0, which the description maps
     * to fixed.
     */
    @ApiModelProperty("0：固定，1：非固定")
    private int isFixed;

    @ApiModelProperty("用户输入框类型")
    private String frameType;

    /**
     * Primitive int, so an unset type reads as 0, the first of the described codes.
     */
    @ApiModelProperty("参数类型， 0:业务参数， 1: 可视化参数 2: 标记参数")
    private int type;

    public Integer getTaskParamId() {
        return taskParamId;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getValue() {
        return value;
    }

    public String getExample() {
        return example;
    }

    public int getIsFixed() {
        return isFixed;
    }

    public String getFrameType() {
        return frameType;
    }

    public int getType() {
        return type;
    }

    public void setTaskParamId(Integer taskParamId) {
        this.taskParamId = taskParamId;
    }

    public void setSeqNumber(int seqNumber) {
        this.seqNumber = seqNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setIsFixed(int isFixed) {
        this.isFixed = isFixed;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
