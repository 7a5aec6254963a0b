package com.raltafen.hubble.dataquality.model.vo.group;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 任务组的一个系统参数及其在该任务组中的取值
 */
@ApiModel("任务组系统参数")
public class GroupSysParamVo {
    @ApiModelProperty("系统参数ID")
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
