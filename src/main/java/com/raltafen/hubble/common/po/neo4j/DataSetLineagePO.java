/*
 * Maps a LINEAGE relationship between two TABLE nodes. It carries a uuid, a field mapping string
 * and free-form attributes. The graph id and creation time come from BaseEntity. Equality is based
 * on the inherited id alone.
 */
package com.raltafen.hubble.common.po.neo4j;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.neo4j.ogm.annotation.EndNode;
import org.neo4j.ogm.annotation.RelationshipEntity;
import org.neo4j.ogm.annotation.StartNode;

@ApiModel("数据表之间的血缘关系映射实体")
@RelationshipEntity(type = "LINEAGE")
public class DataSetLineagePO extends BaseEntity {

    @ApiModelProperty("关系的开始节点")
    @StartNode
    private DataSetNodePO startNode;

    @ApiModelProperty("关系的结束节点")
    @EndNode
    private DataSetNodePO endNode;

    /**
     * A uuid kept beside the graph id; equals and hashCode do not use it.
     */
    @ApiModelProperty("关系的唯一标识")
    private String uuid;

    @ApiModelProperty("关系字段映射表")
    private String fieldRelations;

    @ApiModelProperty("附加属性，如任务描述等")
    private String attributes;

    /**
     * Only the two ends are set here; uuid, fieldRelations, attributes and the inherited id and
     * createTime stay null.
     */
    public DataSetLineagePO(DataSetNodePO start, DataSetNodePO end) {
        this.startNode = start;
        this.endNode = end;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataSetLineagePO dataSetLineagePO = (DataSetLineagePO) o;
        // Reads the package-private id from BaseEntity. Because getClass is compared, an instance
        // is never equal to one of a subclass.
        return Objects.equals(id, dataSetLineagePO.id);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so two unsaved relationships also share a hash
        // code.
        return Objects.hash(id);
    }


    public DataSetNodePO getStartNode() {
        return startNode;
    }

    public DataSetNodePO getEndNode() {
        return endNode;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFieldRelations() {
        return fieldRelations;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setStartNode(DataSetNodePO startNode) {
        this.startNode = startNode;
    }

    public void setEndNode(DataSetNodePO endNode) {
        this.endNode = endNode;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFieldRelations(String fieldRelations) {
        this.fieldRelations = fieldRelations;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    /**
     * Needed by the mapping library to create instances when it loads relationships.
     */
    public DataSetLineagePO() {
    }
}
