/*
 * Input bean for defining a report: its name, the tasks with their weights, the target datasource,
 * and the cron period for computing scores. The required flags on the annotations only mark the
 * API documentation; this class performs no checks, so any field can arrive null.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import com.raltafen.hubble.dataquality.model.vo.task.TaskWeightInfoVo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class ReportInfoV2Vo {

    @ApiModelProperty(value = "报告名字", required = true)
    private String name;
    /**
     * Each entry pairs a task with its weight. The list is kept by reference, exactly as
     * deserialized or set.
     */
    @ApiModelProperty(value = "任务列表", required = true)
    private List<TaskWeightInfoVo> taskAndWeight;
    @ApiModelProperty(value = "datasourceId", required = true)
    private Integer datasourceId;
    /**
     * Unlike the other fields, this one is not marked required.
     */
    @ApiModelProperty("数据源名称")
    private String datasourceName;
    @ApiModelProperty(value = "报告评分计算周期", required = true)
    private String cron;

    public String getName() {
        return name;
    }

    public List<TaskWeightInfoVo> getTaskAndWeight() {
        return taskAndWeight;
    }

    public Integer getDatasourceId() {
        return datasourceId;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public String getCron() {
        return cron;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskAndWeight(List<TaskWeightInfoVo> taskAndWeight) {
        this.taskAndWeight = taskAndWeight;
    }

    public void setDatasourceId(Integer datasourceId) {
        this.datasourceId = datasourceId;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }
}
