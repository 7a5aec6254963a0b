package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

/**
 * Result of the legacy report create: the new report, the dataset of its first task, the time
 * span covered by its tasks' jobs, and the tasks themselves.
 */
public class ReportBackVo {

    @ApiModelProperty("报告id")
    private String id;

    @ApiModelProperty("报告名字")
    private String name;

    /**
     * Milliseconds since the epoch.
     */
    @ApiModelProperty("创建时间")
    private Long createTime;

    @ApiModelProperty("datasetId")
    private String datasetId;

    @ApiModelProperty("数据表类型")
    private String datasetType;

    @ApiModelProperty("datasourceId")
    private Integer datasourceId;

    @ApiModelProperty("数据源名称")
    private String datasourceName;

    /**
     * Both times are milliseconds since the epoch and are null when no job has such a time.
     */
    @ApiModelProperty("任务最早开始时间")
    private Long taskBeginTime;

    @ApiModelProperty("任务最晚结束时间")
    private Long taskEndTime;

    /**
     * Each entry has the keys "taskId" and "taskName". Null when no task could be found.
     */
    @ApiModelProperty("任务列表")
    private List<Map<String, String>> tasks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getDatasetId() {
        return datasetId;
    }

    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
    }

    public String getDatasetType() {
        return datasetType;
    }

    public void setDatasetType(String datasetType) {
        this.datasetType = datasetType;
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

    public Long getTaskBeginTime() {
        return taskBeginTime;
    }

    public void setTaskBeginTime(Long taskBeginTime) {
        this.taskBeginTime = taskBeginTime;
    }

    public Long getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(Long taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public List<Map<String, String>> getTasks() {
        return tasks;
    }

    public void setTasks(List<Map<String, String>> tasks) {
        this.tasks = tasks;
    }
}
