/*
 * Plain response item pairing a report's id with its name, with only getters and setters.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

/**
 * 与质量任务关联的报告
 */
public class ReportDto {

    /**
     * Integer, matching the type of the ids used to look up reports by task.
     */
    @ApiModelProperty("报告ID")
    private Integer reportId;

    @ApiModelProperty("报告名称")
    private String reportName;

    public Integer getReportId() {
        return reportId;
    }

    public void setReportId(Integer reportId) {
        this.reportId = reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }
}
