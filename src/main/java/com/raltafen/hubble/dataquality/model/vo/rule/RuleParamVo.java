/*
 * Full description of one rule parameter: its identifiers, display text, example, current value,
 * fixed flag, configuration, input-box type and parameter type. Instances are Serializable and
 * order themselves by seqNumber, so a list of them, such as RuleDetailVo's params, can be sorted
 * with Collections.sort. All other members are plain accessors with no checks.
 */
package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

public class RuleParamVo implements Serializable, Comparable<RuleParamVo> {

    @ApiModelProperty(value = "参数id")
    private Integer id;

    @ApiModelProperty(value = "参数名称")
    private String displayName;

    @ApiModelProperty(value = "参数描述")
    private String description;

    @ApiModelProperty(value = "参数示例值")
    private String example;

    @ApiModelProperty(value = "参数名字")
    private String name;

    /**
     * Primitive int, so it defaults to 0 when never set. The natural ordering in compareTo rests
     * on this field alone.
     */
    @ApiModelProperty(value = "参数序列号")
    private int seqNumber;

    @ApiModelProperty(value = "参数值")
    private String value;

    /**
     * Boxed Integer, so it may be null when absent; nothing here checks that it is 0 or 1.
     */
    @ApiModelProperty(value = "是否是固定参数,1固定,0非固定")
    private Integer isFixed;

    @ApiModelProperty(value = "配置信息")
    private String config;

    @ApiModelProperty(value = "用户输入框类型")
    private String frameType;

    @ApiModelProperty(value = "参数类型：0-自定义参数，1-superset参数，2-标记参数")
    private Integer type;

    /**
     * Returns the difference of the two sequence numbers, so the sign gives ascending order. For
     * example, with this.seqNumber 2 and the other's 5 the result is -3, and this entry sorts
     * first. Entries with equal numbers compare as 0 even when their other fields differ.
     */
    @Override
    public int compareTo(RuleParamVo ruleParamVo) {
        return this.seqNumber-ruleParamVo.getSeqNumber();
    }

    public Integer getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public String getExample() {
        return example;
    }

    public String getName() {
        return name;
    }

    public int getSeqNumber() {
        return seqNumber;
    }

    public String getValue() {
        return value;
    }

    public Integer getIsFixed() {
        return isFixed;
    }

    public String getConfig() {
        return config;
    }

    public String getFrameType() {
        return frameType;
    }

    public Integer getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeqNumber(int seqNumber) {
        this.seqNumber = seqNumber;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsFixed(Integer isFixed) {
        this.isFixed = isFixed;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setFrameType(String frameType) {
        this.frameType = frameType;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
