/*
 * Represents one task in a task listing, joined with the dataset, datasource, zone and rule it
 * uses, counters of its job runs, and the task group it is filed under. It is a serializable
 * holder with no behaviour: two positional constructors or setters put values in, and getters read
 * them back. Nothing is validated or derived. The io.swagger annotations only describe fields for
 * API documentation. Because the class is Serializable, the list element types must also be
 * serializable for Java serialization to succeed.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import com.raltafen.hubble.dataquality.model.vo.KeyValueVo;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 任务列表
 */
public class TaskRuleVo implements Serializable {
    @ApiModelProperty(value = "任务id")
    private String id;
    @ApiModelProperty(value = "任务执行状态")
    private String activateStatus;
    /**
     * datasourceId is an Integer, while the other identifiers in this class are strings. No
     * constructor assigns it, so it is set only through setDatasourceId.
     */
    @ApiModelProperty(value = "数据源id")
    private Integer datasourceId;
    /**
     * Times are opaque strings whose format comes from whoever fills them. Nothing here parses or
     * compares them.
     */
    @ApiModelProperty(value = "创建时间")
    private String createTime;
    @ApiModelProperty(value = "周期")
    private String cronStr;
    @ApiModelProperty(value = "datasetId")
    private String datasetId;
    @ApiModelProperty(value = "表名")
    private String datasetName;
    @ApiModelProperty(value = "描述")
    private String description;
    /**
     * The counters are strings, so any sum or ratio needs parsing first. Nothing checks that the
     * execution count equals the sum of the succeeded, failed and running counts.
     */
    @ApiModelProperty(value = "作业执行总次数")
    private String jobExecutionCount;
    @ApiModelProperty(value = "作业失败总次数")
    private String jobFailureCount;
    @ApiModelProperty(value = "作业运行中总次数")
    private String jobRunningCount;
    @ApiModelProperty(value = "作业成功总次数")
    private String jobSucceedCount;
    @ApiModelProperty(value = "任务名称")
    private String name;
    @ApiModelProperty(value = "更新时间")
    private String updateTime;

    /**
     * From here down, the 14-argument constructor leaves fields null. The 21-argument constructor
     * fills the rule, dataset-type, status, parameter, alias and zone-id fields.
     */
    @ApiModelProperty(value = "规则Id")
    private String ruleId;
    @ApiModelProperty(value = "规则名称")
    private String ruleName;
    @ApiModelProperty(value = "表别名")
    private String datasetType;
    @ApiModelProperty(value = "最后一次运行状态")
    private String latestJobStatus;

    /**
     * The list reference is stored as given, so the caller and this object share one list.
     */
    @ApiModelProperty(value = "规则参数")
    private List<KeyValueVo> listRuleParam;
    @ApiModelProperty(value = "表别名")
    private String datasetAlias;
    @ApiModelProperty(value = "分区Id")
    private String zoneId;

    /**
     * Set by both constructors. The zoneName and sysParams fields after it are reachable only
     * through setters.
     */
    @ApiModelProperty(value = "数据源名称")
    private String datasourceName;
    @ApiModelProperty(value = "分区名称")
    private String zoneName;
    @ApiModelProperty(value = "规则系统参数")
    private List<TaskSysParamVo> sysParams;

    /**
     * No constructor sets the group fields. groupId is a Long, unlike the Integer datasourceId and
     * the string ids, so it stays null until setGroupId is called.
     */
    @ApiModelProperty(value = "任务组ID")
    private Long groupId;
    @ApiModelProperty(value = "任务组名称")
    private String groupName;

    /**
     * Leaves every field null, for code or frameworks that fill the object through setters.
     */
    public TaskRuleVo() {
    }

    /**
     * Fills only the task and counter fields plus datasourceName. Its parameters end with name,
     * updateTime, jobSucceedCount, jobRunningCount, so the succeeded count comes before the
     * running count. Arguments ("8","1") in those slots mean 8 succeeded and 1 running, whereas
     * the 21-argument constructor would read the same pair as 8 running and 1 succeeded.
     */
    public TaskRuleVo(String id, String activateStatus, String createTime, String cronStr,
                      String datasetId, String datasetName, String description,
                      String jobExecutionCount, String jobFailureCount, String name,
                      String updateTime, String jobSucceedCount, String jobRunningCount, String datasourceName) {
        this.id = id;
        this.activateStatus = activateStatus;
        this.createTime = createTime;
        this.cronStr = cronStr;
        this.datasetId = datasetId;
        this.datasetName = datasetName;
        this.description = description;
        this.jobExecutionCount = jobExecutionCount;
        this.jobFailureCount = jobFailureCount;
        this.name = name;
        this.updateTime = updateTime;
        this.jobSucceedCount = jobSucceedCount;
        this.jobRunningCount = jobRunningCount;
        this.datasourceName = datasourceName;
    }

    /**
     * Fills everything except datasourceId, zoneName, sysParams, groupId and groupName, which stay
     * null. Here jobRunningCount comes before jobSucceedCount, and both sit before name and
     * updateTime, the reverse of the shorter constructor's layout. Positional calls must follow
     * this exact order.
     */
    public TaskRuleVo(String id, String activateStatus, String createTime, String cronStr, String datasetId,
                      String datasetName, String description, String jobExecutionCount,
                      String jobFailureCount, String jobRunningCount, String jobSucceedCount,
                      String name, String updateTime, String ruleId, String ruleName,
                      String datasetType, String latestJobStatus, List<KeyValueVo> listRuleParam, String datasetAlias, String zoneId, String datasourceName) {
        this.id = id;
        this.activateStatus = activateStatus;
        this.createTime = createTime;
        this.cronStr = cronStr;
        this.datasetId = datasetId;
        this.datasetName = datasetName;
        this.description = description;
        this.jobExecutionCount = jobExecutionCount;
        this.jobFailureCount = jobFailureCount;
        this.jobRunningCount = jobRunningCount;
        this.jobSucceedCount = jobSucceedCount;
        this.name = name;
        this.updateTime = updateTime;
        this.ruleId = ruleId;
        this.ruleName = ruleName;
        this.datasetType = datasetType;
        this.latestJobStatus = latestJobStatus;
        this.listRuleParam = listRuleParam;
        this.datasetAlias = datasetAlias;
        this.zoneId = zoneId;
        this.datasourceName = datasourceName;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivateStatus() {
        return activateStatus;
    }

    public void setActivateStatus(String activateStatus) {
        this.activateStatus = activateStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCronStr() {
        return cronStr;
    }

    public void setCronStr(String cronStr) {
        this.cronStr = cronStr;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobExecutionCount() {
        return jobExecutionCount;
    }

    public void setJobExecutionCount(String jobExecutionCount) {
        this.jobExecutionCount = jobExecutionCount;
    }

    public String getJobFailureCount() {
        return jobFailureCount;
    }

    public void setJobFailureCount(String jobFailureCount) {
        this.jobFailureCount = jobFailureCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDatasetType() {
        return datasetType;
    }

    public void setDatasetType(String datasetType) {
        this.datasetType = datasetType;
    }

    public String getLatestJobStatus() {
        return latestJobStatus;
    }

    public void setLatestJobStatus(String latestJobStatus) {
        this.latestJobStatus = latestJobStatus;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<KeyValueVo> getListRuleParam() {
        return listRuleParam;
    }

    public void setListRuleParam(List<KeyValueVo> listRuleParam) {
        this.listRuleParam = listRuleParam;
    }

    public String getDatasetAlias() {
        return datasetAlias;
    }

    public void setDatasetAlias(String datasetAlias) {
        this.datasetAlias = datasetAlias;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getJobRunningCount() {
        return jobRunningCount;
    }

    public void setJobRunningCount(String jobRunningCount) {
        this.jobRunningCount = jobRunningCount;
    }

    public String getJobSucceedCount() {
        return jobSucceedCount;
    }

    public void setJobSucceedCount(String jobSucceedCount) {
        this.jobSucceedCount = jobSucceedCount;
    }

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public List<TaskSysParamVo> getSysParams() {
        return sysParams;
    }

    public void setSysParams(List<TaskSysParamVo> sysParams) {
        this.sysParams = sysParams;
    }

    /**
     * May return null. Unboxing the result into an int then throws NullPointerException.
     */
    public Integer getDatasourceId() {
        return datasourceId;
    }

    public void setDatasourceId(Integer datasourceId) {
        this.datasourceId = datasourceId;
    }

    /**
     * May return null. Unboxing the result into a long then throws NullPointerException, as
     * happens when no setter has run.
     */
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
