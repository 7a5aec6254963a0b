package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@ApiModel("质量任务组与属于它自己的系统参数映射关系实体")
@Entity
@Table(name = "dataquality_group_sysparamval")
public class GroupSysParamValuePo implements Serializable {

    /**
     * The key is the group and parameter pair, so each group holds at most one value per system
     * parameter.
     */
    @EmbeddedId
    private GroupSysParamValuePK id;

    @Lob
    @ApiModelProperty("参数值")
    private String value;

    public GroupSysParamValuePo() {
    }

    public GroupSysParamValuePK getId() {
        return id;
    }

    public void setId(GroupSysParamValuePK id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
