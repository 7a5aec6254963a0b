/*
 * A graph node with label DATARES that stands for one data resource, identified by dataResId and
 * separate from the internal graph id.
 */
package com.raltafen.hubble.common.po.neo4j;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.neo4j.ogm.annotation.GraphId;
import org.neo4j.ogm.annotation.Index;
import org.neo4j.ogm.annotation.NodeEntity;

/**
 * 数据资源的血缘节点实体
 *
 */
@ApiModel("数据资源的血缘节点实体")
@NodeEntity(label = "DATARES")
public class DataResNodePO {

    @GraphId
    private Long id;

    /**
     * A unique index, marked primary, so no two DATARES nodes can share the same dataResId.
     */
    @ApiModelProperty("编目id")
    @Index(unique = true,primary = true)
    private Long dataResId;

    public void setId(Long id) {
        this.id = id;
    }

    public void setDataResId(Long dataResId) {
        this.dataResId = dataResId;
    }

    public Long getId() {
        return id;
    }

    public Long getDataResId() {
        return dataResId;
    }
}
