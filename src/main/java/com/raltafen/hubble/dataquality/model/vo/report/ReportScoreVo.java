/*
 * One point in a report's score history, pairing a score with the time it was evaluated.
 * ReportHistoryVo collects these points in its reportScoreList.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class ReportScoreVo {

    @ApiModelProperty("数据表评分")
    private Float reportScore;

    @ApiModelProperty("报告评分时间")
    private Date evaluateTime;

    public Float getReportScore() {
        return reportScore;
    }

    public Date getEvaluateTime() {
        return evaluateTime;
    }

    public void setReportScore(Float reportScore) {
        this.reportScore = reportScore;
    }

    public void setEvaluateTime(Date evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
