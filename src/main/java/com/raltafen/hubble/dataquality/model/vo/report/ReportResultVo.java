/*
 * A plain holder for a report result sent back to clients: a dataset id, the tasks, and a message,
 * all as Strings set through setters.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

public class ReportResultVo {
    @ApiModelProperty(value = "datasetId")
    private String datasetId;
    /**
     * The tasks are held as one String rather than a list, so any structure inside it is up to
     * whoever sets it.
     */
    @ApiModelProperty(value = "tasks")
    private String tasks;
    @ApiModelProperty(value =  "报表结果信息")
    private String message;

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
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
