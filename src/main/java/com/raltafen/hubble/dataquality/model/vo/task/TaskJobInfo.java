/*
 * Mutable record of one job's evaluation for a task: the task's id, name and weight, the score
 * given, the result text the job produced and when it was evaluated. Every field is a boxed or
 * object type, so any of them can be null when not set. No method here combines weight and score.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

public class TaskJobInfo {

    @ApiModelProperty("任务Id")
    private Integer taskId;

    @ApiModelProperty("任务名字")
    private String taskName;

    @ApiModelProperty("任务权重")
    private Integer taskWeight;

    @ApiModelProperty("任务评分")
    private Float taskScore;

    @ApiModelProperty("job生成的结果")
    private String result;

    /**
     * The setter keeps the Date reference it receives, so later changes to that Date object show
     * through getEvaluateTime.
     */
    @ApiModelProperty("job评分时间")
    private Date evaluateTime;

    public Integer getTaskId() {
        return taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public Integer getTaskWeight() {
        return taskWeight;
    }

    public Float getTaskScore() {
        return taskScore;
    }

    public String getResult() {
        return result;
    }

    public Date getEvaluateTime() {
        return evaluateTime;
    }

    public void setTaskId(Integer taskId) {
        this.taskId = taskId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskWeight(Integer taskWeight) {
        this.taskWeight = taskWeight;
    }

    public void setTaskScore(Float taskScore) {
        this.taskScore = taskScore;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setEvaluateTime(Date evaluateTime) {
        this.evaluateTime = evaluateTime;
    }
}
