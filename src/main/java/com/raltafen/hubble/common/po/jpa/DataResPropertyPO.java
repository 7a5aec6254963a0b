/*
 * Maps one name/value property row of the data_res_property table and ties it to its owning
 * DataResPO through the data_res_id foreign key. Because of Hibernate's dynamic insert and update,
 * an insert carries only non-null columns and an update only changed ones, so an unset name or
 * value is left to the column default of null.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonBackReference;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "资源其他属性表")
@Entity
@Table(name = "data_res_property")
@DynamicInsert
@DynamicUpdate
public class DataResPropertyPO {

    /**
     * The database assigns the id on insert through an identity column, so it stays null until the
     * entity is persisted and flushed.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(columnDefinition = "int(11)")
    @ApiModelProperty(value = "主键id")
    private Long id;

    /**
     * Jackson skips this field when serializing a property. The association is lazy, so the owning
     * resource is loaded only when its data is first read through getDataRes.
     */
    @JsonBackReference
    @ManyToOne(fetch = FetchType.LAZY )
    @JoinColumn(name="data_res_id")
    private DataResPO dataRes;

    @Column(columnDefinition="varchar(255) default null comment '属性名称'")
    @ApiModelProperty(value = "属性名称")
    private String name;

    @Column(columnDefinition="varchar(255) default null comment '属性值'")
    @ApiModelProperty(value = "属性值")
    private String value;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DataResPO getDataRes() {
        return dataRes;
    }

    public void setDataRes(DataResPO dataRes) {
        this.dataRes = dataRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
