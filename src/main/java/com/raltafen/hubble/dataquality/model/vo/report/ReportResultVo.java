package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

public class ReportResultVo {
    @ApiModelProperty(value = "datasetId")
    private String datasetId;
    /**
     * A single String, not a list of tasks.
     */
    @ApiModelProperty(value = "tasks")
    private String tasks;
    /**
     * The accessors are getMessage and setMessage, so the JSON property follows them as "message"
     * despite the capital M on the field.
     */
    @ApiModelProperty(value =  "报表结果信息")
    private String Message;

    public String getDatasetId() {
        return datasetId;
    }

    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
    }


    public String getTasks() {
        return tasks;
    }

    public void setTasks(String tasks) {
        this.tasks = tasks;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
