/*
 * Result of evaluating one topic indicator: name, description, importance, the evaluated items, a
 * result string with an integer unit code, and a qualified flag. Lombok builds a no-arg
 * constructor and one that takes all seven fields in declaration order (name, description,
 * isImportant, items, result, resultUnit, qualified). Reordering the fields therefore changes that
 * constructor's signature.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class TopicIndicatorInstanceDto {

    @ApiModelProperty("指标名称")
    private String name;

    @ApiModelProperty("指标描述")
    private String description;

    @ApiModelProperty("是否重点指标")
    private boolean isImportant;

    @ApiModelProperty("检查项")
    private List<TopicItemInstanceDto> items;

    /**
     * Held as a string; its unit is the separate resultUnit code.
     */
    @ApiModelProperty("结果")
    private String result;

    @ApiModelProperty("结果的单位")
    private Integer resultUnit;

    /**
     * Primitive boolean, so an instance built with the no-arg constructor reports false until
     * setQualified is called.
     */
    @ApiModelProperty("是否合格")
    private boolean qualified;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImportant(boolean important) {
        isImportant = important;
    }

    public void setItems(List<TopicItemInstanceDto> items) {
        this.items = items;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultUnit(Integer resultUnit) {
        this.resultUnit = resultUnit;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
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

    public List<TopicItemInstanceDto> getItems() {
        return items;
    }

    public String getResult() {
        return result;
    }

    public Integer getResultUnit() {
        return resultUnit;
    }

    public boolean isQualified() {
        return qualified;
    }
}
