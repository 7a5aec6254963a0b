/*
 * Plain bean describing one data table together with the database and data source it belongs to,
 * documented for the API through Swagger annotations. It has only the implicit no-argument
 * constructor, so callers fill it one field at a time through the setters. No field has a default,
 * so anything not set reads as null, and every getter returns the stored field unchanged.
 */
package com.raltafen.hubble.dataquality.model.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 运行过质量任务的数据表
 */
@ApiModel("数据表信息")
public class DatasetVo {

    /**
     * Kept as a String here, whereas DataSet4GroupVo holds the dataset id as a Long and TaskV2Vo
     * as an Integer, so moving an id between them needs an explicit parse or toString.
     */
    @ApiModelProperty("数据表ID")
    private String datasetId;

    @ApiModelProperty("数据表名称")
    private String datasetName;

    @ApiModelProperty("数据表别名")
    private String datasetAlias;

    @ApiModelProperty("数据表类型")
    private String datasetType;

    @ApiModelProperty("数据库名称")
    private String databaseName;

    @ApiModelProperty("数据源ID")
    private Integer datasourceId;

    @ApiModelProperty("数据源名称")
    private String datasourceName;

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

    public String getDatabaseName() {
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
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
