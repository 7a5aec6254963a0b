/*
 * Builds the key out of two many-to-one associations, a task group and a system parameter. equals
 * and hashCode call those entities' own equals and hashCode, so whether two keys match depends on
 * how those classes define equality. A null side matches only another null side.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * Composite key of a task group and one system parameter.
 */
@ApiModel("质量任务组与属于它自己的系统参数映射关系实体，联合主键")
@Embeddable
public class GroupSysParamValuePK implements Serializable {

    /**
     * Lazy, so the group is loaded from the database only when it is first read. The parameter
     * below is loaded eagerly, which is the default for many-to-one.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id")
    @ApiModelProperty("质量任务组实体")
    private DataqualityGroupPO dpGroup;

    @ManyToOne
    @JoinColumn(name = "task_sysparam_id")
    @ApiModelProperty("质量任务系统参数实体")
    private TaskSysParamPo dqTaskSysParam;

    /**
     * JPA needs this public no-args constructor to build the key before it fills in the fields.
     */
    public GroupSysParamValuePK() {
    }

    public DataqualityGroupPO getDpGroup() {
        return dpGroup;
    }

    public void setDpGroup(DataqualityGroupPO dpGroup) {
        this.dpGroup = dpGroup;
    }

    public TaskSysParamPo getDqTaskSysParam() {
        return dqTaskSysParam;
    }

    public void setDqTaskSysParam(TaskSysParamPo dqTaskSysParam) {
        this.dqTaskSysParam = dqTaskSysParam;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null side adds 0. With both sides null the result is 31*(31*1+0)+0 = 961.
        result = prime * result + ((dpGroup == null) ? 0 : dpGroup.hashCode());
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
        if (getClass() != obj.getClass())
            return false;
        GroupSysParamValuePK other = (GroupSysParamValuePK) obj;
        // Two null groups count as equal here. When this group is set, the other key's group is
        // passed to its equals, which must accept null.
        if (dpGroup == null) {
            if (other.dpGroup != null)
                return false;
        } else if (!dpGroup.equals(other.dpGroup))
            return false;
        if (dqTaskSysParam == null) {
            if (other.dqTaskSysParam != null)
                return false;
        } else if (!dqTaskSysParam.equals(other.dqTaskSysParam))
            return false;
        return true;
    }

}
