/*
 * Maps one node of the data resource catalog tree to the data_res_catalog table, with optional
 * links to a DataZonePO and resource counters. Parents are found through pid, and the path string
 * holds the chain of ancestor ids, so subtree queries can match on a path prefix. DynamicInsert
 * and DynamicUpdate make Hibernate write only non-null columns on insert and only changed columns
 * on update. Fields left null at insert therefore receive the column defaults declared below.
 * myPath builds the path value that a child of this node should store.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 数据资源目录分类
 * 实现树状分类的设计，可自由定义目录深度和层级关系
 * 根目录 pid 标识为0，其他带上一级目录的id
 */

@ApiModel(value = "数据资源目录实体")
@Entity
@Table(name = "data_res_catalog")
@DynamicInsert
@DynamicUpdate
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataResCatalogPO {

    /**
     * The database assigns the id on insert (IDENTITY), so it stays null until the entity has been
     * persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(columnDefinition = "int(11)")
    @ApiModelProperty(value = "主键id")
    private Long id;

    @Column(columnDefinition = "varchar(255) not null comment '目录名称'")
    @ApiModelProperty(value = "目录名称")
    private String name;

    /**
     * If pid is left null on insert, DynamicInsert omits the column and the database default of 0
     * applies, which makes the node a root.
     */
    @Column(columnDefinition = "int(11) not null default 0 comment '父目录id,根目录为0'")
    @ApiModelProperty(value = "父目录id,根目录为0")
    private Long pid;

    //资源目录描述
    @Column(columnDefinition = "varchar(255) default null comment '目录描述'")
    @ApiModelProperty(value = "目录描述")
    private String description;

    //挂在该目录下资源个数
    @Column(columnDefinition = "int(11) default 0 comment '资源个数'")
    @ApiModelProperty(value = "资源个数")
    private Long resourceCount;

    //已关联的资源个数
    @Column(columnDefinition = "int(11) default 0 comment '已关联资源个数'")
    @ApiModelProperty(value = "已关联资源个数")
    private Long relationCount;

    //多级目录树的路径标识，记录根目录到当前目录的所有目录的id，用.分割
    @Column(columnDefinition = "varchar(255) null comment '路径信息'")
    @ApiModelProperty(value = "路径信息，用.分割")
    private String path;

    /**
     * Stored as the zone_id foreign key; it may be null, because the join column is not marked as
     * required.
     */
    @ApiModelProperty(value = "分区ID")
    @ManyToOne(targetEntity = DataZonePO.class)
    @JoinColumn(name = "zone_id")
    private DataZonePO dataZone;

    /**
     * When createTime is null at insert, the column is skipped and the database fills in
     * CURRENT_TIMESTAMP, so this value is only set on the object after it is reloaded.
     */
    @Column(columnDefinition = "timestamp default CURRENT_TIMESTAMP comment '创建时间'")
    @ApiModelProperty(value = "创建时间")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createTime;

    public DataResCatalogPO() {
    }

    /**
     * Builds an instance that carries only an id, for example to point at an existing catalog
     * without loading it.
     */
    public DataResCatalogPO(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public DataZonePO getDataZone() {
        return dataZone;
    }

    public void setDataZone(DataZonePO dataZonePO) {
        this.dataZone = dataZonePO;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getResourceCount() {
        return resourceCount;
    }

    public void setResourceCount(Long resourceCount) {
        this.resourceCount = resourceCount;
    }

    public Long getRelationCount() {
        return relationCount;
    }

    public void setRelationCount(Long relationCount) {
        this.relationCount = relationCount;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // Only the zone's id is printed, not the whole DataZonePO, and a missing zone prints as
        // null.
        return "DataResCatalogPO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pid=" + pid +
                ", description='" + description + '\'' +
                ", resourceCount=" + resourceCount +
                ", relationCount=" + relationCount +
                ", path='" + path + '\'' +
                ", zoneId=" + (this.getDataZone() == null ? null : this.getDataZone().getId()) +
                ", createTime=" + createTime +
                '}';
    }

    /**
     * ApiIgnore keeps this method out of the generated API documentation, and because it is not
     * named like a getter, Jackson does not serialize it either.
     */
    @ApiIgnore
    public String myPath(){
        // This appends this node's id and a trailing dot to its own path, giving the path for its
        // children: with path "3.5." and id 7, the result is "3.5.7.".
        return this.path + this.id + ".";
    }

}
