/*
 * Bean describing a task together with names resolved from its ids (the dataset, rule and data
 * source names), plus its parameters, creation time and four job counters. It has only the
 * implicit constructor and plain getters and setters, so each field is null until set. Because the
 * counters are Integer rather than int, an unfilled counter reads as null, not 0. No field is
 * derived from another inside this class.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.List;

/**
 * A task as listed within its group. The basic fields follow TaskVo; the paged group listing also
 * fills group id, dataset name, rule name, creation time and the job counters.
 */
public class TaskV2Vo {

    @ApiModelProperty("任务id")
    private Integer id;

    @ApiModelProperty("任务名称")
    private String name;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("周期")
    private String cronStr;

    /**
     * An Integer here, while DatasetVo and ReportVo hold the dataset id as a String and
     * DataSet4GroupVo as a Long.
     */
    @ApiModelProperty("检查目标数据表ID")
    private Integer datasetId;

    @ApiModelProperty("表名")
    private String datasetName;

    @ApiModelProperty("检查目标数据表类型")
    private String datasetType;

    /**
     * Only the id links the rule; ruleName is a separate field that whoever fills the bean must
     * set, since no getter looks it up.
     */
    @ApiModelProperty("规则id")
    private Integer ruleId;

    @ApiModelProperty("规则名称")
    private String ruleName;

    @ApiModelProperty("目标表所属数据源ID")
    private Integer datasourceId;

    @ApiModelProperty("目标表所属数据源名称")
    private String datasourceName;

    @ApiModelProperty("目标表所属分区ID")
    private Integer zoneId;

    /**
     * Integer here, while TaskRuleVo and CreateTaskVo carry the group id as a Long.
     */
    @ApiModelProperty("任务组ID")
    private Integer groupId;

    /**
     * Reuses TaskParamCreateDto, so each entry carries a sequence number and a value; the list
     * starts null, unlike in CreateTaskVo, which begins with an empty list.
     */
    @ApiModelProperty("任务参数")
    private List<TaskParamCreateDto> params;

    /**
     * A java.util.Date, whereas ReportVo keeps its creation time as a String and ReportBackVo as
     * epoch milliseconds.
     */
    @ApiModelProperty("创建时间")
    private Date createTime;

    /**
     * Stored independently of the failure, running and success counters. For example, 10
     * executions with 2 failures, 1 running and 7 successes is consistent, but nothing here
     * enforces that the three add up to the total.
     */
    @ApiModelProperty("作业执行总次数")
    private Integer jobExecutionCount;

    @ApiModelProperty("作业失败总次数")
    private Integer jobFailureCount;

    @ApiModelProperty("作业运行中总次数")
    private Integer jobRunningCount;

    @ApiModelProperty("作业成功总次数")
    private Integer jobSucceedCount;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCronStr() {
        return cronStr;
    }

    public void setCronStr(String cronStr) {
        this.cronStr = cronStr;
    }

    public Integer getDatasetId() {
        return datasetId;
    }

    public void setDatasetId(Integer datasetId) {
        this.datasetId = datasetId;
    }

    public String getDatasetName() {
        return datasetName;
    }

    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    public String getDatasetType() {
        return datasetType;
    }

    public void setDatasetType(String datasetType) {
        this.datasetType = datasetType;
    }

    public Integer getRuleId() {
        return ruleId;
    }

    public void setRuleId(Integer ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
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

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public List<TaskParamCreateDto> getParams() {
        return params;
    }

    public void setParams(List<TaskParamCreateDto> params) {
        this.params = params;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getJobExecutionCount() {
        return jobExecutionCount;
    }

    public void setJobExecutionCount(Integer jobExecutionCount) {
        this.jobExecutionCount = jobExecutionCount;
    }

    public Integer getJobFailureCount() {
        return jobFailureCount;
    }

    public void setJobFailureCount(Integer jobFailureCount) {
        this.jobFailureCount = jobFailureCount;
    }

    public Integer getJobRunningCount() {
        return jobRunningCount;
    }

    public void setJobRunningCount(Integer jobRunningCount) {
        this.jobRunningCount = jobRunningCount;
    }

    public Integer getJobSucceedCount() {
        return jobSucceedCount;
    }

    public void setJobSucceedCount(Integer jobSucceedCount) {
        this.jobSucceedCount = jobSucceedCount;
    }
}
