/*
 * Mutable Swagger-described payload holding a rule's name, description and parameter values,
 * submitted when copying a rule. It has the same fields as RuleInfo except supportedDB.
 */
package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("复制规则提交的信息")
public class RuleDerivationVo {
    /**
     * The required flag only documents the Swagger model; nothing in this class rejects a null
     * name.
     */
    @ApiModelProperty(value = "规则名称",required = true)
    private String name;
    @ApiModelProperty("规则描述")
    private String description;
    /**
     * Each entry carries only a sequence number and a string value.
     */
    @ApiModelProperty("规则参数列表")
    private List<RuleParamInfo> params;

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

    public List<RuleParamInfo> getParams() {
        return params;
    }

    public void setParams(List<RuleParamInfo> params) {
        this.params = params;
    }
}
