/*
 * Request bean with the three editable task fields: name, description and cron string. Each is
 * null when the client leaves it out.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Editable fields of an existing task. The new cron is also applied to the task's trigger.
 */
@ApiModel("任务修改表单")
public class TaskUpdateVo {

    @ApiModelProperty("任务名称")
    private String name;

    @ApiModelProperty("描述")
    private String description;

    /**
     * Held as raw text; this class does not check that it is a valid cron expression.
     */
    @ApiModelProperty("周期")
    private String cronStr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCronStr() {
        return cronStr;
    }

    public void setCronStr(String cronStr) {
        this.cronStr = cronStr;
    }
}
