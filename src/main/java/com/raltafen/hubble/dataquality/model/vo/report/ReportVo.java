/*
 * Bean for one row of the report list. Its constructor fills only the core identity fields: id,
 * name, creation time, data source id and data source name. The task count, the dataset fields and
 * the two task lists stay null until their setters run. Unlike ReportBackVo, the creation time
 * here is a String rather than a Long, so any formatting happens before it reaches this bean.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * One entry of the legacy report listing. The dataset fields describe the dataset of the
 * report's first task.
 */
public class ReportVo {

    @ApiModelProperty("报告id")
    private String id;

    @ApiModelProperty("报告名字")
    private String name;

    /**
     * Kept as a string, so its format is whatever the code filling the bean chose; this class
     * neither parses nor checks it.
     */
    @ApiModelProperty("创建时间")
    private String createTime;

    @ApiModelProperty("datasourceId")
    private Integer datasourceId;

    @ApiModelProperty("数据源名称")
    private String datasourceName;

    /**
     * A count carried as a string, "0" when the report has no task.
     */
    @ApiModelProperty("任务数量")
    private String taskCount;

    /**
     * A String, matching DatasetVo rather than the Long or Integer used for dataset ids in the
     * group and task beans.
     */
    @ApiModelProperty("datasetId")
    private String datasetId;

    @ApiModelProperty("表名")
    private String datasetName;

    @ApiModelProperty("表别名")
    private String datasetAlias;

    @ApiModelProperty("数据表类型")
    private String datasetType;

    /**
     * taskId and zoneId are parallel lists in task order; both stay null for a report without
     * tasks.
     */
    @ApiModelProperty("任务id列表")
    private List<String> taskId;

    /**
     * Must stay the same length as taskId, since an entry's position is what ties it to the task
     * at the same index; setting one list without the other breaks that pairing.
     */
    @ApiModelProperty("分区id列表")
    private List<String> zoneId;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance must
     * be created here with all five values, though any of them may be null.
     */
    public ReportVo(String id, String name, String createTime, Integer datasourceId, String datasourceName) {
        this.id = id;
        this.name = name;
        this.createTime = createTime;
        this.datasourceId = datasourceId;
        this.datasourceName = datasourceName;
    }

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(String taskCount) {
        this.taskCount = taskCount;
    }

    public String getDatasetId() {
        return datasetId;
    }

    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
    }

    public String getDatasetName() {
        return datasetName;
    }

    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    public String getDatasetAlias() {
        return datasetAlias;
    }

    public void setDatasetAlias(String datasetAlias) {
        this.datasetAlias = datasetAlias;
    }

    public String getDatasetType() {
        return datasetType;
    }

    public void setDatasetType(String datasetType) {
        this.datasetType = datasetType;
    }

    public List<String> getTaskId() {
        return taskId;
    }

    public void setTaskId(List<String> taskId) {
        this.taskId = taskId;
    }

    public List<String> getZoneId() {
        return zoneId;
    }

    public void setZoneId(List<String> zoneId) {
        this.zoneId = zoneId;
    }
}
