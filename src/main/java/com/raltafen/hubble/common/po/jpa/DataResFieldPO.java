/*
 * Maps one information item (a column-like field) of a data resource to the data_res_field table.
 * It records the item's name, type, length, sharing, open and push flags and a note. Each item
 * points to its owning DataResPO through data_res_id. It also keeps that resource's catalog id as
 * a plain column, so items can be found without joining through the resource. As in the catalog
 * entity, DynamicInsert skips null columns on insert. As a result, NOT NULL columns with no
 * default must be set before saving, while those with defaults can be left null.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonBackReference;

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

/**
 * 数据资源信息项实体，每个数据资源存在多个信息项。
 */

@ApiModel(value = "数据资源目录-数据资源，信息项实体")
@Entity
@Table(name = "data_res_field")
@DynamicInsert
@DynamicUpdate
public class DataResFieldPO {

    /**
     * Generated by the database on insert (IDENTITY) and null before the entity is persisted.
     */
    @Id
    @Column(columnDefinition = "int(11)")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
    private Long id;

    /**
     * name and dataType are NOT NULL with no default, so with DynamicInsert a null value leaves
     * the column out of the INSERT and the database rejects the row.
     */
    @Column(columnDefinition = "varchar(255) not null comment '资源信息项名称'")
    @ApiModelProperty(value = "资源信息项名称")
    private String name;

    @Column(columnDefinition = "varchar(255) default null comment '字段中文名'")
    @ApiModelProperty(value = "字段中文名")
    private String cnName;

    @Column(columnDefinition = "varchar(255) not null comment '数据类型'")
    @ApiModelProperty(value = "数据类型")
    private String dataType;

    /**
     * The type is Integer rather than int, so a null length maps to SQL NULL, the column default.
     */
    @Column(columnDefinition = "int(11) default null comment '数据长度'")
    @ApiModelProperty(value = "数据长度")
    private Integer dataLength;

    //0,无条件共享；1，有条件共享；2，不共享
    @Column(columnDefinition = "tinyint(1) not null default 0 comment '共享属性,0无条件共享，1有条件共享，2不共享'")
    @ApiModelProperty(value = "共享属性,0无条件共享，1有条件共享，2不共享")
    private Integer sharedProperty;

    /**
     * The type is Boolean, so null is allowed and, with DynamicInsert, falls back to the database
     * default of false.
     */
    @Column(columnDefinition = "boolean default false comment '开放属性,0|false不开放属性，1|true开放属性'")
    @ApiModelProperty(value = "开放属性,0|false不开放属性，1|true开放属性")
    private Boolean openProperty;

    /**
     * The column type is tinyint(1) but the field is a Boolean, so true and false are stored as 1
     * and 0; a null value at insert becomes the default 0, meaning not pushed.
     */
    @Column(columnDefinition = "tinyint(1) not null default 0 comment '推送属性,1,已推送; 0,未推送'")
    @ApiModelProperty(value = "推送属性,1,已推送; 0,未推送")
    private Boolean pushed;

    @Column(columnDefinition = "varchar(255) default null comment '备注'")
    @ApiModelProperty(value = "备注")
    private String note;

    @Column(columnDefinition = "timestamp default CURRENT_TIMESTAMP comment '创建时间'")
    @Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty(value = "创建时间")
    private Date createTime;

    /**
     * JsonBackReference leaves the owning resource out when this item is written to JSON; the
     * foreign key column is data_res_id.
     */
    @JsonBackReference
    @ManyToOne
    @JoinColumn(name = "data_res_id")
    @ApiModelProperty(value = "所属的数据资源实体")
    private DataResPO dataRes;


    //    为了快速删除
    @Column(columnDefinition = "int(11) not null comment '资源项所属资源的目录的Id,用于快速删除'")
    @ApiModelProperty(value = "所属的数据资源目录ID")
    private Long dataResCatalogId;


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

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public Integer getDataLength() {
        return dataLength;
    }

    public void setDataLength(Integer dataLength) {
        this.dataLength = dataLength;
    }

    public Integer getSharedProperty() {
        return sharedProperty;
    }

    public void setSharedProperty(Integer sharedProperty) {
        this.sharedProperty = sharedProperty;
    }

    public Boolean getOpenProperty() {
        return openProperty;
    }

    public void setOpenProperty(Boolean openProperty) {
        this.openProperty = openProperty;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Long getDataResCatalogId() {
        return dataResCatalogId;
    }

    /**
     * The catalog id column is NOT NULL with no default, so this setter must be called before the
     * first save; it is kept in step with the resource's catalog only by the callers.
     */
    public void setDataResCatalogId(Long dataResCatalogId) {
        this.dataResCatalogId = dataResCatalogId;
    }

    @Override
    public String toString() {
        // dataRes, pushed and dataResCatalogId are not printed, so building the string never walks
        // into the parent resource.
        return "DataResFieldPO{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cnName='" + cnName + '\'' +
                ", dataType='" + dataType + '\'' +
                ", dataLength=" + dataLength +
                ", sharedProperty=" + sharedProperty +
                ", openProperty='" + openProperty + '\'' +
                ", note='" + note + '\'' +
                ", createTime=" + createTime +
                '}';
    }

    public DataResPO getDataRes() {
        return dataRes;
    }

    public void setDataRes(DataResPO dataRes) {
        this.dataRes = dataRes;
    }

    /**
     * This can return null on an object that was built in memory and not yet reloaded, even though
     * the column itself defaults to 0.
     */
    public Boolean getPushed() {
        return pushed;
    }

    public void setPushed(Boolean pushed) {
        this.pushed = pushed;
    }
}
