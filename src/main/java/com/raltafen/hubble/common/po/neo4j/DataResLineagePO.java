/*
 * Maps a DATARES_LINEAGE relationship that runs from one DataResNodePO to another, with the
 * field-level mapping kept as a single string. Unlike DataSetLineagePO it does not extend
 * BaseEntity, so it declares its own graph id and has no creation time.
 */
package com.raltafen.hubble.common.po.neo4j;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.neo4j.ogm.annotation.EndNode;
import org.neo4j.ogm.annotation.GraphId;
import org.neo4j.ogm.annotation.RelationshipEntity;
import org.neo4j.ogm.annotation.StartNode;

/**
 * 数据资源之间的血缘关系映射实体
 *
 */
@ApiModel("数据资源之间的血缘关系映射实体")
@RelationshipEntity(type = "DATARES_LINEAGE")

public class DataResLineagePO {

    /**
     * The id is assigned by the graph store, so it stays null until the relationship is saved or
     * loaded.
     */
    @GraphId
    private Long id;

    @ApiModelProperty("关系的开始节点")
    @StartNode
    private DataResNodePO startNode;

    @ApiModelProperty("关系的结束节点")
    @EndNode
    private DataResNodePO endNode;

    /**
     * An opaque string here; nothing in this class parses it.
     */
    @ApiModelProperty("关系信息项映射表")
    private String fieldRelations;

    /**
     * Identity depends only on id; the two end nodes and fieldRelations are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataResLineagePO dataResLineagePO = (DataResLineagePO) o;
        // Two unsaved instances both have a null id, so Objects.equals(null, null) makes them
        // equal.
        return Objects.equals(id, dataResLineagePO.id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only id; a null id gives Objects.hash(null) = 31.
        return Objects.hash(id);
    }

    public Long getId() {
        return id;
    }

    public DataResNodePO getStartNode() {
        return startNode;
    }

    public DataResNodePO getEndNode() {
        return endNode;
    }

    public String getFieldRelations() {
        return fieldRelations;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setStartNode(DataResNodePO startNode) {
        this.startNode = startNode;
    }

    public void setEndNode(DataResNodePO endNode) {
        this.endNode = endNode;
    }

    public void setFieldRelations(String fieldRelations) {
        this.fieldRelations = fieldRelations;
    }

    /**
     * The id stays null, so the relationship counts as new until the store assigns one.
     */
    public DataResLineagePO(DataResNodePO start, DataResNodePO end) {
        this.startNode = start;
        this.endNode = end;
    }

    /**
     * A no-argument constructor, kept beside the two-node one so the mapping library can create
     * instances on load.
     */
    public DataResLineagePO() {
    }
}
