/*
 * Summarizes one report instance for a listing: its id, build time, number of linked tasks, and
 * counts of all, failed, important and failed important indicators. Lombok supplies both an empty
 * constructor and one that takes all seven fields.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

/**
 * The all-arguments constructor order is id, instanceBuildTime, taskCount, indicatorsCount,
 * unqualifiedIndicatorsCount, importIndicatorsCount, unqualifiedImportIndicatorsCount. The last
 * five are all Integer, so swapping any two of them still compiles.
 */
@AllArgsConstructor
@NoArgsConstructor
public class TopicReportInstancePartDto {
    /**
     * The id is a Long here, while TopicReportInstanceDto exposes its instance id as a String.
     */
    @ApiModelProperty(value = "报告实例id")
    private Long id;
    @ApiModelProperty(value = "报告实例生成时间")
    private Long instanceBuildTime;
    @ApiModelProperty(value = "关联的任务个数")
    private Integer taskCount;
    @ApiModelProperty(value = "指标个数")
    private Integer indicatorsCount;
    /**
     * Nothing here keeps this at or below indicatorsCount. A caller that derives a pass count,
     * such as 3 failed out of 12 giving 9 passing, must handle nulls itself.
     */
    @ApiModelProperty(value = "不合格的指标个数")
    private Integer unqualifiedIndicatorsCount;
    @ApiModelProperty(value = "重点指标个数")
    private Integer importIndicatorsCount;
    @ApiModelProperty(value = "不合格重点指标个数")
    private Integer unqualifiedImportIndicatorsCount;

    public Long getId() {
        return id;
    }

    public Long getInstanceBuildTime() {
        return instanceBuildTime;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public Integer getIndicatorsCount() {
        return indicatorsCount;
    }

    public Integer getUnqualifiedIndicatorsCount() {
        return unqualifiedIndicatorsCount;
    }

    public Integer getImportIndicatorsCount() {
        return importIndicatorsCount;
    }

    public Integer getUnqualifiedImportIndicatorsCount() {
        return unqualifiedImportIndicatorsCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstanceBuildTime(Long instanceBuildTime) {
        this.instanceBuildTime = instanceBuildTime;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public void setIndicatorsCount(Integer indicatorsCount) {
        this.indicatorsCount = indicatorsCount;
    }

    public void setUnqualifiedIndicatorsCount(Integer unqualifiedIndicatorsCount) {
        this.unqualifiedIndicatorsCount = unqualifiedIndicatorsCount;
    }

    public void setImportIndicatorsCount(Integer importIndicatorsCount) {
        this.importIndicatorsCount = importIndicatorsCount;
    }

    public void setUnqualifiedImportIndicatorsCount(Integer unqualifiedImportIndicatorsCount) {
        this.unqualifiedImportIndicatorsCount = unqualifiedImportIndicatorsCount;
    }
}
