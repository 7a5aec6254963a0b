/*
 * Common base for graph entities: it holds the graph id and a creation time, both null until set.
 * The id field is package-private so that subclasses in this package can read it directly in their
 * equals methods.
 */
package com.raltafen.hubble.common.po.neo4j;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import org.neo4j.ogm.annotation.GraphId;

/**
 * 血缘节点实体基础属性类
 */
@ApiModel("血缘节点实体基础属性类")
public abstract class BaseEntity {

    /**
     * id标识
     */
    @GraphId
    Long id;

    @ApiModelProperty("创建时间")
    private Long createTime;

    public Long getId() {
        return id;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
