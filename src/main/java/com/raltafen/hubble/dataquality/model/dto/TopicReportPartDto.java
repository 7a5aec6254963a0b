/*
 * Summarizes a report definition for a listing: its identity and description, linked task count,
 * creation and latest build times, how many instances exist and the latest one's id, the indicator
 * counts and the task group ids. TopicReportDto extends this class with indicators, so any field
 * added here appears in both.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The all-arguments constructor takes these eleven fields in declaration order. Lombok does not
 * pass it down to subclasses, so TopicReportDto's own constructor cannot fill them.
 */
@AllArgsConstructor
@NoArgsConstructor
public class TopicReportPartDto {

    @ApiModelProperty("报告id")
    private Long id;

    @ApiModelProperty("报告名称")
    private String name;

    @ApiModelProperty("报告描述")
    private String description;
    @ApiModelProperty("关联任务个数")
    private Integer taskCount;
    /**
     * This is the time of the newest build. Together with latestReportInstanceId it identifies the
     * latest instance, but both are plain values and nothing links them.
     */
    @ApiModelProperty("最新生成时间")
    private Long latestBulidTime;
    @ApiModelProperty("创建时间")
    private Long createTime;
    /**
     * Nothing here sets defaults, so for a report with no instances this field and the two
     * latest-build fields stay null unless the caller fills them.
     */
    @ApiModelProperty("报告实例个数")
    private Integer reportInstanceCount;

    @ApiModelProperty("最新报告实例ID")
    private Long latestReportInstanceId;

    @ApiModelProperty("不合格的指标个数")
    private Integer unqualifiedIndicatorsCount;

    @ApiModelProperty("指标个数")
    private Integer indicatorsCount;

    /**
     * Group ids are held as Integer here, while TopicTaskDto carries groupId as a Long, so values
     * passing between the two need conversion.
     */
    @ApiModelProperty("任务组列表")
    private List<Integer> taskGropIds;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Integer getTaskCount() {
        return taskCount;
    }

    public Long getLatestBulidTime() {
        return latestBulidTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getReportInstanceCount() {
        return reportInstanceCount;
    }

    public Long getLatestReportInstanceId() {
        return latestReportInstanceId;
    }

    public Integer getUnqualifiedIndicatorsCount() {
        return unqualifiedIndicatorsCount;
    }

    public Integer getIndicatorsCount() {
        return indicatorsCount;
    }

    public List<Integer> getTaskGropIds() {
        return taskGropIds;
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

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }

    public void setLatestBulidTime(Long latestBulidTime) {
        this.latestBulidTime = latestBulidTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setReportInstanceCount(Integer reportInstanceCount) {
        this.reportInstanceCount = reportInstanceCount;
    }

    public void setLatestReportInstanceId(Long latestReportInstanceId) {
        this.latestReportInstanceId = latestReportInstanceId;
    }

    public void setUnqualifiedIndicatorsCount(Integer unqualifiedIndicatorsCount) {
        this.unqualifiedIndicatorsCount = unqualifiedIndicatorsCount;
    }

    public void setIndicatorsCount(Integer indicatorsCount) {
        this.indicatorsCount = indicatorsCount;
    }

    public void setTaskGropIds(List<Integer> taskGropIds) {
        this.taskGropIds = taskGropIds;
    }
}
