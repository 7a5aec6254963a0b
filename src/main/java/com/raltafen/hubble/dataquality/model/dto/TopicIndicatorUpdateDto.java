/*
 * Request body for changing a topic indicator. It holds the same fields as the create request plus
 * the id of the indicator to change, with items as TopicItemUpdateDto. It has only plain getters
 * and setters and does no validation. Absent fields arrive as null, or as false for the importance
 * flag, so this DTO alone cannot tell an omitted flag from an explicit false.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 专题报告-指标-修改请求参数
 */
public class TopicIndicatorUpdateDto {

    /**
     * Boxed Long, null when the request leaves it out; nothing here rejects that.
     */
    @ApiModelProperty(value = "指标id")
    private Long id;

    @ApiModelProperty(value = "指标名称")
    private String name;

    @ApiModelProperty("指标描述")
    private String description;

    /**
     * Because the getter is isImportant and the setter is setImportant, Jackson-style binding
     * reads and writes this as a property named important.
     */
    @ApiModelProperty("是否重点指标")
    private boolean isImportant;

    /**
     * Stored by reference as received; the list may be null or empty.
     */
    @ApiModelProperty("检查项")
    private List<TopicItemUpdateDto> items;

    @ApiModelProperty("指标计算方式")
    private String calculateTemplate;

    @ApiModelProperty("标准值")
    private String standardValue;

    @ApiModelProperty("标准值的单位")
    private Integer standardUnit;

    @ApiModelProperty("标准值的运算符")
    private Integer standardOperator;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isImportant() {
        return isImportant;
    }

    public List<TopicItemUpdateDto> getItems() {
        return items;
    }

    public String getCalculateTemplate() {
        return calculateTemplate;
    }

    public String getStandardValue() {
        return standardValue;
    }

    public Integer getStandardUnit() {
        return standardUnit;
    }

    public Integer getStandardOperator() {
        return standardOperator;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public void setItems(List<TopicItemUpdateDto> items) {
        this.items = items;
    }

    public void setCalculateTemplate(String calculateTemplate) {
        this.calculateTemplate = calculateTemplate;
    }

    public void setStandardValue(String standardValue) {
        this.standardValue = standardValue;
    }

    public void setStandardUnit(Integer standardUnit) {
        this.standardUnit = standardUnit;
    }

    public void setStandardOperator(Integer standardOperator) {
        this.standardOperator = standardOperator;
    }
}
