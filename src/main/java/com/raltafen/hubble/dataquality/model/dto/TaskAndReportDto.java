/*
 * Plain bean that pairs a list of report DTOs with a list of topic report DTOs. Both lists start
 * null, and each setter stores the caller's list reference as it is, without copying.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * 报告与专题报告列表DTO
 */
public class TaskAndReportDto{

    @ApiModelProperty("报告列表")
    private List<ReportDto> reports;

    @ApiModelProperty("专题报告列表")
    private List<TopicReportDto> topicReports;

    public List<ReportDto> getReports() {
        return reports;
    }

    public void setReports(List<ReportDto> reports) {
        this.reports = reports;
    }

    public List<TopicReportDto> getTopicReports() {
        return topicReports;
    }

    public void setTopicReports(List<TopicReportDto> topicReports) {
        this.topicReports = topicReports;
    }
}
