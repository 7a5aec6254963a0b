/*
 * Minimal parameter entry pairing a sequence number with a string value, used in the params lists
 * of RuleInfo and RuleDerivationVo.
 */
package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * Description:规则参数信息
 */
@ApiModel("规则参数信息")
public class RuleParamInfo {

    /**
     * Boxed Integer, so unlike RuleParamVo's int seqNumber it can be null when a client omits it.
     */
    @ApiModelProperty(value = "参数序列号",required = true)
    private Integer seqNumber;

    @ApiModelProperty(value = "参数值")
    private String value;


    public Integer getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(Integer seqNumber) {
        this.seqNumber = seqNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
