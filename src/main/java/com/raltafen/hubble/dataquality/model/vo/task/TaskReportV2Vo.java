/*
 * Groups a task id with two lists of report strings, one for resource reports and one for topic
 * reports; each list is stored and returned by reference.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class TaskReportV2Vo {
    @ApiModelProperty("任务ID")
    private Integer taskId;

    /**
     * Neither list is initialised, so both getters return null until the matching setter is
     * called.
     */
    @ApiModelProperty("资源报告列表")
    private List<String> resourceReports;

    @ApiModelProperty("专题报告列表")
    private List<String> topicReports;

    public Integer getTaskId() {
        return taskId;
    }

    public List<String> getResourceReports() {
        return resourceReports;
    }

    public List<String> getTopicReports() {
        return topicReports;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setResourceReports(List<String> resourceReports) {
        this.resourceReports = resourceReports;
    }

    public void setTopicReports(List<String> topicReports) {
        this.topicReports = topicReports;
    }
}
