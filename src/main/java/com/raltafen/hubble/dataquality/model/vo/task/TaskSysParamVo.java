package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A task system parameter: its definition plus a value, which is either the default value of the
 * definition or the value set for a particular task.
 */
@ApiModel("任务系统参数")
public class TaskSysParamVo {

    @ApiModelProperty("任务系统参数id")
    private Integer id;

    @ApiModelProperty("参数名称")
    private String name;

    @ApiModelProperty("参数描述")
    private String description;

    @ApiModelProperty("参数单位")
    private String unit;

    @ApiModelProperty("参数值")
    private String value;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
