/*
 * A read-only view of one report: its id, name, latest composite score with the time it was
 * evaluated, the cron scoring period, and the per-task job details behind it. Every field is
 * filled through setters and nothing is derived inside the class.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import com.raltafen.hubble.dataquality.model.vo.task.TaskJobInfo;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

public class ReportDetailV2VO {
    @ApiModelProperty("报告id")
    private Integer id;

    @ApiModelProperty("报告名字")
    private String name;

    @ApiModelProperty("报告综合评分")
    private Float reportScore;

    @ApiModelProperty("报告评分的时间")
    private Date evaluateTime;

    /**
     * The cron expression is held as plain text and is neither parsed nor checked here.
     */
    @ApiModelProperty("报告评分周期")
    private String cron;

    /**
     * The setter stores the caller's list reference directly and the getter returns that same
     * list, so changes made through either are shared. The field stays null until it is set.
     */
    @ApiModelProperty("任务详情")
    private List<TaskJobInfo> taskJobInfoList;



    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Float getReportScore() {
        return reportScore;
    }

    public Date getEvaluateTime() {
        return evaluateTime;
    }

    public String getCron() {
        return cron;
    }

    public List<TaskJobInfo> getTaskJobInfoList() {
        return taskJobInfoList;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportScore(Float reportScore) {
        this.reportScore = reportScore;
    }

    public void setEvaluateTime(Date evaluateTime) {
        this.evaluateTime = evaluateTime;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public void setTaskJobInfoList(List<TaskJobInfo> taskJobInfoList) {
        this.taskJobInfoList = taskJobInfoList;
    }
}
