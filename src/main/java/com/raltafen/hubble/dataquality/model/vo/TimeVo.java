package com.raltafen.hubble.dataquality.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 报告中任务运行的最小和最大结束时间, as epoch milliseconds in string form. Either is null when
 * the report has no finished job.
 */
@ApiModel("报告JOB的最大最小结束时间")
public class TimeVo {

    @ApiModelProperty("最小结束时间")
    private String startTime;

    @ApiModelProperty("最大结束时间")
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
