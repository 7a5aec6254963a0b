package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 规则自定义属性. Without a propertyId the entry is added as a new property; with one it updates
 * that property.
 */
@ApiModel("规则属性")
public class RulePropertyVo {

    @ApiModelProperty(value = "属性id, 新增时为空")
    private Integer propertyId;

    @ApiModelProperty(value = "属性名称")
    private String name;

    @ApiModelProperty(value = "属性值")
    private String value;

    public Integer getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(Integer propertyId) {
        this.propertyId = propertyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
