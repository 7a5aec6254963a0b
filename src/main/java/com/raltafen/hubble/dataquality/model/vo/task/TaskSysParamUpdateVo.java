package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Value of one system parameter for a task, identified by the system parameter's id.
 */
@ApiModel("任务系统参数更新对象")
public class TaskSysParamUpdateVo {

    @ApiModelProperty(value = "任务系统参数id", required = true)
    private Integer id;

    /**
     * The service rejects a blank value with TaskSysParamInvalid.
     */
    @ApiModelProperty(value = "参数值", required = true)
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

    /**
     * Used when TaskVo.toString lists its sysParams.
     */
    @Override
    public String toString() {
        return "TaskSysParamUpdateVo{" +
                "id=" + id +
                ", value='" + value + '\'' +
                '}';
    }
}
