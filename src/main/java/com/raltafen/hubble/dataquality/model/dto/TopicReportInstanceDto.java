/*
 * Holds one generated report instance for detailed display: its identity, build time, headline
 * counts of indicators and important indicators with how many failed, and one page of indicator
 * results. It is a plain bean, and its caller sets every value, including the paging fields;
 * nothing here keeps them consistent with the indicators list.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class TopicReportInstanceDto {
    @ApiModelProperty(value = "报告实例id")
    private String id;
    @ApiModelProperty(value = "报告名称")
    private String name;

    @ApiModelProperty(value = "报告历史生成时间")
    private Long buildTime;

    @ApiModelProperty(value = "不合格的重点指标个数")
    private Integer unqualifiedImportantIndicatorsCount;

    /**
     * This is the total of important indicators; together with unqualifiedImportantIndicatorsCount
     * it gives a ratio such as 2 failed out of 5 important.
     */
    @ApiModelProperty(value = "重点指标个数")
    private Integer importIndicatorsCount;

    @ApiModelProperty(value = "不合格的指标个数")
    private Integer unqualifiedIndicatorsCount;

    /**
     * This is the total number of indicators in the instance, distinct from indicatorCount below,
     * which is the paging total; the two names differ by a single letter.
     */
    @ApiModelProperty(value = "指标个数")
    private Integer indicatorsCount;

    @ApiModelProperty(value = "指标")
    private List<TopicIndicatorInstanceDto> indicators;

    /**
     * These fields page the indicators list. For example, an indicatorCount of 45 with an
     * indicatorPageSize of 20 gives three pages, the last holding 5 items. The page size alone
     * does not cap the length of the list.
     */
    @ApiModelProperty(value = "指标页码")
    private Integer indicatorPage;
    @ApiModelProperty(value = "页大小")
    private Integer indicatorPageSize;
    @ApiModelProperty(value = "总数")
    private Integer indicatorCount;


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getBuildTime() {
        return buildTime;
    }

    public Integer getUnqualifiedImportantIndicatorsCount() {
        return unqualifiedImportantIndicatorsCount;
    }

    public Integer getImportIndicatorsCount() {
        return importIndicatorsCount;
    }

    public Integer getUnqualifiedIndicatorsCount() {
        return unqualifiedIndicatorsCount;
    }

    public Integer getIndicatorsCount() {
        return indicatorsCount;
    }

    public List<TopicIndicatorInstanceDto> getIndicators() {
        return indicators;
    }

    public Integer getIndicatorPage() {
        return indicatorPage;
    }

    public Integer getIndicatorPageSize() {
        return indicatorPageSize;
    }

    public Integer getIndicatorCount() {
        return indicatorCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBuildTime(Long buildTime) {
        this.buildTime = buildTime;
    }

    public void setUnqualifiedImportantIndicatorsCount(Integer unqualifiedImportantIndicatorsCount) {
        this.unqualifiedImportantIndicatorsCount = unqualifiedImportantIndicatorsCount;
    }

    public void setImportIndicatorsCount(Integer importIndicatorsCount) {
        this.importIndicatorsCount = importIndicatorsCount;
    }

    public void setUnqualifiedIndicatorsCount(Integer unqualifiedIndicatorsCount) {
        this.unqualifiedIndicatorsCount = unqualifiedIndicatorsCount;
    }

    public void setIndicatorsCount(Integer indicatorsCount) {
        this.indicatorsCount = indicatorsCount;
    }

    public void setIndicators(List<TopicIndicatorInstanceDto> indicators) {
        this.indicators = indicators;
    }

    public void setIndicatorPage(Integer indicatorPage) {
        this.indicatorPage = indicatorPage;
    }

    public void setIndicatorPageSize(Integer indicatorPageSize) {
        this.indicatorPageSize = indicatorPageSize;
    }

    public void setIndicatorCount(Integer indicatorCount) {
        this.indicatorCount = indicatorCount;
    }
}
