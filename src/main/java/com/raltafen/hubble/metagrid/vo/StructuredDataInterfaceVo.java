package com.raltafen.hubble.metagrid.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 结构化数据集信息, one element of the metadata service's answer to
 * StructuredDataService.findStructuredData. Properties of the answer not listed here are ignored.
 */
@ApiModel("结构化数据集信息")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StructuredDataInterfaceVo {

    /**
     * Held as a String. Callers key maps by it and compare it with String.valueOf of an integer
     * dataset id, and parse it with Integer.valueOf, so it must be a plain number.
     */
    @ApiModelProperty("数据集ID")
    private String id;

    @ApiModelProperty("数据集名称")
    private String name;

    @ApiModelProperty("数据集别名")
    private String alias;

    @ApiModelProperty("数据集类型")
    private String datasetType;

    @ApiModelProperty("数据源ID")
    private Integer dataSourceId;

    @ApiModelProperty("数据源名称")
    private String dataSourceName;

    /**
     * The database the dataset lives in, with a leading slash, e.g. "/sales".
     */
    @ApiModelProperty("位置前缀(数据库名称)")
    private String locationPrefix;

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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getDatasetType() {
        return datasetType;
    }

    public void setDatasetType(String datasetType) {
        this.datasetType = datasetType;
    }

    public Integer getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(Integer dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public String getLocationPrefix() {
        return locationPrefix;
    }

    public void setLocationPrefix(String locationPrefix) {
        this.locationPrefix = locationPrefix;
    }
}
