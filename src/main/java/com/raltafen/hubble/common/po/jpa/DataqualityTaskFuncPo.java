/*
 * Ties a TaskPo to an integer function code as one row of dataquality_task_func_relation, joined
 * on task_id. It has the same shape as the plan-level relation but uses a Long id. No dynamic SQL
 * annotations are present, so all mapped columns are written on every insert and update.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

// 数据质量任务功能关联表
@Entity
@Table(name = "dataquality_task_func_relation")
@AllArgsConstructor
@NoArgsConstructor
public class DataqualityTaskFuncPo {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("主键id")
    private Long id;

    /**
     * No fetch type is given, so JPA's ManyToOne default makes this eager and the task is loaded
     * along with each relation row.
     */
    @ApiModelProperty("任务ID")
    @ManyToOne(targetEntity = TaskPo.class)
    @JoinColumn(name = "task_id")
    private TaskPo task;

    /**
     * This is a primitive int, so it defaults to 0 when unset and is never written as NULL.
     */
    @Column(name = "func_code")
    @ApiModelProperty(value = "功能代码，1:superset  2:标记")
    private int funcCode;

    public Long getId() {
        return id;
    }

    public TaskPo getTask() {
        return task;
    }

    public int getFuncCode() {
        return funcCode;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTask(TaskPo task) {
        this.task = task;
    }

    public void setFuncCode(int funcCode) {
        this.funcCode = funcCode;
    }
}
