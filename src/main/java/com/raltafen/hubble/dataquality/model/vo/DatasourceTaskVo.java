/*
 * Bean carrying a quality task's id, name and description; every field starts null and is set only
 * through the setters, with no validation.
 */
package com.raltafen.hubble.dataquality.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 与某个数据源关联的质量检测任务
 */
@ApiModel("数据源关联的质量任务")
public class DatasourceTaskVo {

    /**
     * An Integer rather than an int, so it reads as null, not 0, when never set.
     */
    @ApiModelProperty("任务ID")
    private Integer id;

    @ApiModelProperty("任务名称")
    private String name;

    @ApiModelProperty("任务描述")
    private String description;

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
}
