/*
 * Maps one row of dataquality_report_task, which ties a task id and its weight to a report. The
 * task is stored as a plain int column, while the report is a lazy many-to-one join on report_id.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

@ApiModel("质量报告和质量任务关系映射实体")
@Entity
@Table(name="dataquality_report_task")
public class TaskReportPo {
    /**
     * The database assigns the key on insert, so until then this primitive field reads 0.
     */
    @Id
    @GeneratedValue(strategy=GenerationType.IDENTITY)
    @ApiModelProperty(value="主键id")
    private int id;

    @Column(name="task_id")
    @ApiModelProperty("质量任务id")
    private int taskId;

    @Column(name="task_weight")
    @ApiModelProperty("质量任务所占权重")
    private int taskWeight;

    /**
     * With a lazy fetch the report row is loaded on first access rather than with this row, and
     * setReport decides the report_id written on flush.
     */
    @ManyToOne(fetch= FetchType.LAZY)
    @JoinColumn(name="report_id")
    @ApiModelProperty("质量报告实体")
    private ReportPo report;

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getTaskWeight() {
        return taskWeight;
    }

    public void setTaskWeight(int taskWeight) {
        this.taskWeight = taskWeight;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ReportPo getReport() {
        return report;
    }

    public void setReport(ReportPo reportPo) {
        this.report = reportPo;
    }



}
