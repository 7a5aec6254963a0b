/*
 * Maps one row of data_res_provider, keyed by resource_id, holding a resource's name, category key
 * and optional free-text supplement. With dynamic insert and update, Hibernate writes only
 * non-null fields on insert and only modified fields on update.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "资源提供方信息")
@Entity
@Table(name = "data_res_provider")
@DynamicInsert
@DynamicUpdate
public class DataResProviderPO {

    /**
     * No generator is declared, so the caller must set resourceId before persisting; saving with a
     * null id fails in Hibernate.
     */
    @Id
    @Column(name = "resource_id", columnDefinition = "int(11)")
    @ApiModelProperty(value = "主键id")
    private String resourceId;

    /**
     * Both name and key are declared not null in their column definitions, so where the schema is
     * built from them the database rejects a row lacking either one.
     */
    @Column(name = "name", columnDefinition="varchar(100) not null comment '资源名称'")
    @ApiModelProperty(value = "资源名称")
    private String name;

    @Column(name = "key", columnDefinition="varchar(100) not null comment '资源分类KEY'")
    @ApiModelProperty(value = "资源分类KEY")
    private String key;

    @Column(name = "additional", columnDefinition="varchar(255) default null comment '资源其他的补充'")
    @ApiModelProperty(value = "资源其他的补充")
    private String additional;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }
}
