/*
 * A graph node with label TABLE for one table. It holds the table name, database type, URLs of the
 * source and the table, and a position string. The graph id and creation time come from
 * BaseEntity. DataSetLineagePO links two of these nodes.
 */
package com.raltafen.hubble.common.po.neo4j;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.neo4j.ogm.annotation.NodeEntity;

@ApiModel("数据表的血缘节点实体")
@NodeEntity(label = "TABLE")
public class DataSetNodePO extends BaseEntity {

    @ApiModelProperty("表名")
    private String name;

    /**
     * The source URL is kept apart from dataSetUrl, so tables that share one data source carry the
     * same value here.
     */
    @ApiModelProperty("节点的dataSourceUrl")
    private String dataSourceUrl;

    @ApiModelProperty("数据库类型")
    private String type;

    @ApiModelProperty("表url")
    private String dataSetUrl;


    /**
     * Stored as one string; this class does not read or check its format.
     */
    @ApiModelProperty("该节点关联节点的位置数据")
    private String position;

    public String getName() {
        return name;
    }

    public String getDataSourceUrl() {
        return dataSourceUrl;
    }

    public String getType() {
        return type;
    }


    public String getDataSetUrl() {
        return dataSetUrl;
    }

    public String getPosition() {
        return position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataSourceUrl(String dataSourceUrl) {
        this.dataSourceUrl = dataSourceUrl;
    }


    public void setType(String type) {
        this.type = type;
    }

    public void setDataSetUrl(String dataSetUrl) {
        this.dataSetUrl = dataSetUrl;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Prints only the five fields declared here, not the inherited id or createTime; a null
        // field prints as "null".
        return "DataSetNodePO(name=" + this.getName() + ", dataSourceUrl=" + this.getDataSourceUrl() + ", type=" + this.getType() + ", dataSetUrl=" + this.getDataSetUrl() + ", position=" + this.getPosition() + ")";
    }

}
