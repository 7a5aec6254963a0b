/*
 * Stores one parameter value for a task. The row is keyed by the task-and-parameter pair in
 * TaskSysParamValuePK, not by a generated id.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

@ApiModel("质量任务与属于它自己的系统参数映射关系实体")
@Entity
@Table(name = "dataquality_task_sysparamval")
public class TaskSysParamValuePo implements Serializable {

    /**
     * No generator is set, so both parts of the key must be filled in before persisting.
     */
    @EmbeddedId
    private TaskSysParamValuePK id;

    @Lob
    @ApiModelProperty("参数值")
    private String value;

    public TaskSysParamValuePo() {
    }

    public TaskSysParamValuePK getId() {
        return id;
    }

    public void setId(TaskSysParamValuePK id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    
}
