/*
 * Composite key for one system parameter value of a task, made of a task joined through task_id
 * and a system parameter joined through task_sysparam_id. Equality and hashing combine both parts,
 * so two keys match only when both their task and their parameter match under those types' own
 * equals.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@ApiModel("质量任务与属于它自己的系统参数映射关系实体，联合主键")
@Embeddable
public class TaskSysParamValuePK implements Serializable {

    @ManyToOne(fetch=FetchType.LAZY)
    @JoinColumn(name="task_id")
    @ApiModelProperty("质量任务实体")
    private TaskPo dqTask;
    /**
     * Unlike the lazy task above, this join keeps the default eager fetch, so the parameter loads
     * together with the key.
     */
    @ManyToOne
    @JoinColumn(name="task_sysparam_id")
    @ApiModelProperty("质量任务系统参数实体")
    private TaskSysParamPo dqTaskSysParam;

    /**
     * JPA needs this no-argument constructor to build the key when it loads rows.
     */
    public TaskSysParamValuePK() {
    }

    public TaskPo getDqTask() {
        return dqTask;
    }

    public void setDqTask(TaskPo dqTask) {
        this.dqTask = dqTask;
    }

    public TaskSysParamPo getDqTaskSysParam() {
        return dqTaskSysParam;
    }

    public void setDqTaskSysParam(TaskSysParamPo dqTaskSysParam) {
        this.dqTaskSysParam = dqTaskSysParam;
    }

    @Override
    public int hashCode() {
        // With both parts null the hash is 31 * (31 * 1 + 0) + 0 = 961, and each non-null part
        // adds its own hash at its step.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dqTask == null) ? 0 : dqTask.hashCode());
        result = prime * result
            + ((dqTaskSysParam == null) ? 0 : dqTaskSysParam.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Using getClass rather than instanceof means an instance of a subclass never equals this
        // key.
        if (getClass() != obj.getClass())
            return false;
        TaskSysParamValuePK other = (TaskSysParamValuePK) obj;
        if (dqTask == null) {
          if (other.dqTask != null)
            return false;
        } else if (!dqTask.equals(other.dqTask))
          return false;
        if (dqTaskSysParam == null) {
          if (other.dqTaskSysParam != null)
            return false;
        } else if (!dqTaskSysParam.equals(other.dqTaskSysParam))
          return false;
        return true;
    }
    
    

}
