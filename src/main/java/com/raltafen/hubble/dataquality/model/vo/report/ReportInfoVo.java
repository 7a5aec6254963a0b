package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Request body of the legacy report create and update endpoints, also returned by update with
 * only name and tasks filled. Unlike ReportInfoV2Vo it carries plain task ids without weights and
 * no cron.
 */
public class ReportInfoVo {

    @ApiModelProperty(value = "报告名字", required = true)
    private String name;

    /**
     * Task ids as strings; the service parses each one with Integer.valueOf.
     */
    @ApiModelProperty(value = "任务id列表", required = true)
    private List<String> tasks;

    @ApiModelProperty("datasourceId")
    private Integer datasourceId;

    @ApiModelProperty("数据源名称")
    private String datasourceName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTasks() {
        return tasks;
    }

    public void setTasks(List<String> tasks) {
        this.tasks = tasks;
    }

    public Integer getDatasourceId() {
        return datasourceId;
    }

    public void setDatasourceId(Integer datasourceId) {
        this.datasourceId = datasourceId;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }
}
