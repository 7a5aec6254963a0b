/*
 * Holds the evaluated result of one check item in a report instance: counts of total and qualified
 * records, a result string with a unit code, and the per-task results beneath it. Lombok adds a
 * no-argument constructor and one that takes every field.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The all-arguments constructor takes the eight fields in declaration order (name, qualifiedCount,
 * index, desc, totalCount, result, resultUnit, tasks), so reordering the fields changes its
 * signature for every caller.
 */
@AllArgsConstructor
@NoArgsConstructor
public class TopicItemInstanceDto {
    @ApiModelProperty("检查项名称")
    private String name;
    @ApiModelProperty("合格条数")
    private Long qualifiedCount;
    @ApiModelProperty("序列号")
    private Integer index;
   @ApiModelProperty("检测项描述")
    private String desc;
  @ApiModelProperty("总条数")
    private Long totalCount;
   @ApiModelProperty("结果")
    private String result;
    /**
     * This is an integer code, not a text unit; nothing here interprets it or ties it to the form
     * of result.
     */
    @ApiModelProperty("结果的单位")
    private Integer resultUnit;
    @ApiModelProperty("任务列表")
    private List<TopicTaskInstanceDto> tasks;

    public String getName() {
        return name;
    }

    public Long getQualifiedCount() {
        return qualifiedCount;
    }

    public Integer getIndex() {
        return index;
    }

    public String getDesc() {
        return desc;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public String getResult() {
        return result;
    }

    public Integer getResultUnit() {
        return resultUnit;
    }

    public List<TopicTaskInstanceDto> getTasks() {
        return tasks;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQualifiedCount(Long qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultUnit(Integer resultUnit) {
        this.resultUnit = resultUnit;
    }

    public void setTasks(List<TopicTaskInstanceDto> tasks) {
        this.tasks = tasks;
    }
}
