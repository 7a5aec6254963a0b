package com.raltafen.hubble.dataquality.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 键值对, used for a task's rule parameters: the key is the rule parameter name and the value the
 * task's value for it, which may be null.
 */
@ApiModel("键值对")
public class KeyValueVo {

    @ApiModelProperty("键(参数名称)")
    private String key;

    @ApiModelProperty("值(参数值)")
    private String value;

    public KeyValueVo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
