/*
 * Plain request body holding the name and description of a new topic report. No id field, because
 * the id is assigned when the report is saved.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

/**
 * 专题报告新建请求参数
 */
public class TopicReportCreateDto {

    /**
     * No validation here, so a null or empty name reaches the service as it is.
     */
    @ApiModelProperty(value = "报告名称")
    private String name;

    @ApiModelProperty("报告描述")
    private String description;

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
