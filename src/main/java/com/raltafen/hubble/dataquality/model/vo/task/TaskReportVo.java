package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModelProperty;

/**
 * A report that refers to a task, returned when the task cannot be deleted because of it.
 */
public class TaskReportVo {

    @ApiModelProperty("报告名字")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
