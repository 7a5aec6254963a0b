/*
 * Carries the fields for defining a task: name, description, schedule, the dataset it checks and
 * that dataset's type, the rule applied, the datasource and zone, and the task and system
 * parameters. Unlike the listing rows, identifiers here are Integer. Values move only through
 * getters and setters. toString is the one method that does work, building a one-line text form by
 * string concatenation.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import com.raltafen.hubble.dataquality.utils.Utils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务实体
 */
public class TaskVo {

    /**
     * This field has no Swagger annotation, unlike every other field, so it gets no description in
     * generated API docs.
     */
    private Integer id;

    @ApiModelProperty("任务名称")
    private String name;
    
    @ApiModelProperty("描述")
    private String description;
    
    @ApiModelProperty("周期")
    private String cronStr;
    
    /**
     * datasetId, ruleId, datasourceId and zoneId are Integer identifiers, and each one is null
     * until set.
     */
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

    @ApiModelProperty("目标表所属数据源名称")
    private String datasourceName;
    
    /**
     * Starts as an empty list, so a freshly built object never holds null here, though setParams
     * can still replace it with null. sysParams below has no such default and stays null until
     * set.
     */
    @ApiModelProperty("任务参数")
    private List<TaskParamCreateDto> params = new ArrayList<>();
    
    @ApiModelProperty("任务系统参数")
    private List<TaskSysParamUpdateVo> sysParams;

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

    public List<TaskParamCreateDto> getParams() { return params; }

    public void setParams(List<TaskParamCreateDto> params) {
        this.params = params;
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

    public String getDatasourceName() {
        return datasourceName;
    }

    public void setDatasourceName(String datasourceName) {
        this.datasourceName = datasourceName;
    }

    public List<TaskSysParamUpdateVo> getSysParams() {
        return sysParams;
    }

    public void setSysParams(List<TaskSysParamUpdateVo> sysParams) {
        this.sysParams = sysParams;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, except datasourceName, which appears bare.
        // Fields concatenated directly print "null" when null. The two lists are passed to
        // Utils.mkString with a comma separator. For example, id 7 and name daily begin the text
        // as TaskVo{id=7, name='daily'.
        return "TaskVo{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", cronStr='" + cronStr + '\'' +
                ", datasetId=" + datasetId +
                ", datasetType='" + datasetType + '\'' +
                ", ruleId=" + ruleId +
                ", datasourceId=" + datasourceId +
                ", zoneId=" + zoneId +
                ", datasourceName=" + datasourceName +
                ", params=" + Utils.mkString(params,",") +
                ", sysParams=" + Utils.mkString(sysParams,",") +
                '}';
    }
}
