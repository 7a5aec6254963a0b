/*
 * A report's score history: the report id and name, the highest and lowest scores each paired with
 * the time it occurred, and the full list of score points. The extremes are separate fields, and
 * nothing here computes them from reportScoreList. Whoever builds this object must keep the
 * extremes and the list consistent.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class ReportHistoryVo {

    @ApiModelProperty("报告id")
    private Integer id;

    @ApiModelProperty("报告名字")
    private String name;

    /**
     * Kept apart from highestReportScoreTime, so setting one without the other leaves a score with
     * no matching time, or a time with no matching score.
     */
    @ApiModelProperty("最高分数")
    private Float highestReportScore;

    @ApiModelProperty("最高产生时间")
    private Date highestReportScoreTime;

    @ApiModelProperty("最低分数")
    private Float lowestReportScore;

    @ApiModelProperty("最低分数产生时间")
    private Date lowestReportScoreTime;

    /**
     * Each element pairs one score with its evaluation time. The list reference is stored and
     * returned as is, without a copy.
     */
    @ApiModelProperty("报告评分历史记录")
    private List<ReportScoreVo> reportScoreList;


    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getHighestReportScore() {
        return highestReportScore;
    }

    public Date getHighestReportScoreTime() {
        return highestReportScoreTime;
    }

    public Float getLowestReportScore() {
        return lowestReportScore;
    }

    public Date getLowestReportScoreTime() {
        return lowestReportScoreTime;
    }

    public List<ReportScoreVo> getReportScoreList() {
        return reportScoreList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHighestReportScore(Float highestReportScore) {
        this.highestReportScore = highestReportScore;
    }

    public void setHighestReportScoreTime(Date highestReportScoreTime) {
        this.highestReportScoreTime = highestReportScoreTime;
    }

    public void setLowestReportScore(Float lowestReportScore) {
        this.lowestReportScore = lowestReportScore;
    }

    public void setLowestReportScoreTime(Date lowestReportScoreTime) {
        this.lowestReportScoreTime = lowestReportScoreTime;
    }

    public void setReportScoreList(List<ReportScoreVo> reportScoreList) {
        this.reportScoreList = reportScoreList;
    }
}
