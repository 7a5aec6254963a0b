/*
 * Bean describing one table used by tasks in a task group: its id and name, the data source it
 * lives in and that source's type, its schema text, and a zone id. Every field is a wrapper type
 * or a string that stays null until its setter runs, and the getters hand back the stored values
 * unchanged.
 */
package com.raltafen.hubble.dataquality.model.vo.group;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 任务组中的任务所使用的一张数据表
 */
@ApiModel("任务组使用的表")
public class DataSet4GroupVo {
    /**
     * A Long here, while DatasetVo keeps the dataset id as a String.
     */
    @ApiModelProperty("数据表ID")
    private Long datasetId;
    @ApiModelProperty("数据表名称")
    private String datasetName;
    @ApiModelProperty("数据源ID")
    private Integer datasourceId;
    @ApiModelProperty("数据源类型")
    private String datasourceType;
    /**
     * Held as a single string; nothing in this class parses it.
     */
    @ApiModelProperty("表结构")
    private String schema;
    @ApiModelProperty("分区ID")
    private Integer zoneId;

    public Long getDatasetId() {
        return datasetId;
    }

    public void setDatasetId(Long datasetId) {
        this.datasetId = datasetId;
    }

    public String getDatasetName() {
        return datasetName;
    }

    public void setDatasetName(String datasetName) {
        this.datasetName = datasetName;
    }

    public Integer getDatasourceId() {
        return datasourceId;
    }

    public void setDatasourceId(Integer datasourceId) {
        this.datasourceId = datasourceId;
    }

    public String getDatasourceType() {
        return datasourceType;
    }

    public void setDatasourceType(String datasourceType) {
        this.datasourceType = datasourceType;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }
}
