/*
 * Requests a new value for one system parameter of a task group, identified by group ID and
 * parameter ID. The constraint annotations take effect only when a Bean Validation validator runs
 * on the object.
 */
package com.raltafen.hubble.dataquality.model.vo.group;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.NotBlank;

@ApiModel("任务组系统参数更新对象")
public class GroupSysParamUpdateVo {
    @ApiModelProperty(value = "任务组id", required = true)
    @NotNull
    private Long groupId;
    @ApiModelProperty(value = "任务组系统参数id", required = true)
    @NotNull
    private Long systemParamId;
    @ApiModelProperty(value = "参数值", required = true)
    @NotBlank
    private String value;

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getSystemParamId() {
        return systemParamId;
    }

    public void setSystemParamId(Long systemParamId) {
        this.systemParamId = systemParamId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
