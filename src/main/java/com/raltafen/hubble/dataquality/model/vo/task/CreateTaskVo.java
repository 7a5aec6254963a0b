package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Form of the V2 task create. Compared with TaskVo it has no system parameters, but it can place
 * the task in a group and chooses the task's functions.
 */
@ApiModel("创建任务表单")
public class CreateTaskVo {

    @ApiModelProperty("任务名称")
    private String name;

    @ApiModelProperty("描述")
    private String description;

    @ApiModelProperty("周期")
    private String cronStr;

    @ApiModelProperty("检查目标数据表ID")
    private Integer datasetId;

    @ApiModelProperty("检查目标数据表类型")
    private String datasetType;

    @ApiModelProperty("规则id")
    private Integer ruleId;

    @ApiModelProperty("目标表所属数据源ID")
    private Integer datasourceId;

    @ApiModelProperty("目标表所属分区ID")
    private Integer zoneId;

    /**
     * Optional; when null the task belongs to no group.
     */
    @ApiModelProperty("任务组ID")
    private Long groupId;

    /**
     * Starts as an empty list, as in TaskVo.
     */
    @ApiModelProperty("任务参数")
    private List<TaskParamCreateDto> params = new ArrayList<>();

    /**
     * No default: the service iterates it, so the request must supply it.
     */
    @ApiModelProperty("选择的功能, 1: superset  2: mark")
    private List<Integer> functions;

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

    public Integer getDatasourceId() {
        return datasourceId;
    }

    public void setDatasourceId(Integer datasourceId) {
        this.datasourceId = datasourceId;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public List<TaskParamCreateDto> getParams() {
        return params;
    }

    public void setParams(List<TaskParamCreateDto> params) {
        this.params = params;
    }

    public List<Integer> getFunctions() {
        return functions;
    }

    public void setFunctions(List<Integer> functions) {
        this.functions = functions;
    }
}
