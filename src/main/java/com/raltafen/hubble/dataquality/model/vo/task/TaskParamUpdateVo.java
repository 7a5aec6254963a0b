package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * New value for one existing task parameter, identified by the task parameter's own id.
 */
@ApiModel("任务参数更新对象")
public class TaskParamUpdateVo {

    @ApiModelProperty(value = "任务参数id", required = true)
    private Integer id;

    /**
     * The service overwrites this with the rule's value when the parameter is fixed.
     */
    @ApiModelProperty(value = "任务参数值", required = true)
    private String value;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
