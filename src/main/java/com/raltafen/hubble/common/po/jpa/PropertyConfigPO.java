/*
 * Maps one row of the property_config table to a configurable attribute definition: the module it
 * belongs to, its field name and display label, an ordering number, input type, length limit,
 * placeholder, default value, hidden and required flags, description and creation time. The class
 * holds no logic. JPA fills and writes the fields directly, and callers read or change them
 * through plain getters and setters, so any checks on these values happen outside it.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 自定义属性实体
 */
@ApiModel(value = "自定义属性实体")
@Entity
@Table(name = "property_config")
public class PropertyConfigPO implements Serializable {

    /**
     * The database assigns this on insert through an identity column, so it is null on a new
     * object until the row has been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
    private Long id;

    /**
     * Stored as given; the module codes listed in the API description are not checked by this
     * class.
     */
    @Column(name = "data_obj_code")
    @ApiModelProperty(value = "所属功能模块代码 包含[catalog-数据资源目录|partition-数据分区|dict-数据元字典]")
    private String dataObjCode;

    @Column(name = "name")
    @ApiModelProperty(value = "属性字段名")
    private String name;

    @Column(name = "label")
    @ApiModelProperty(value = "属性标签")
    private String label;

    /**
     * Boxed Long, so an unset order is null rather than 0; nothing in this class sorts by it.
     */
    @Column(name = "sort")
    @ApiModelProperty(value = "属性序号")
    private Long sort;

    @Column(name = "data_type")
    @ApiModelProperty(value = "属性数据类型 包含[文本框|下拉框]")
    private String dataType;

    /**
     * Nullable like sort; any limit it expresses has to be applied by the code that reads it.
     */
    @Column(name = "data_length")
    @ApiModelProperty(value = "属性数据长度")
    private Long dataLength;

    @Column(name = "placeholder")
    @ApiModelProperty(value = "占位符")
    private String placeholder;

    @Column(name = "default_value")
    @ApiModelProperty(value = "属性默认值")
    private String defaultValue;

    /**
     * Primitive int, so a new object that never calls setHidden is saved with 0, the documented
     * value for not hidden; values other than 0 and 1 are not rejected here.
     */
    @Column(name = "hidden")
    @ApiModelProperty(value = "是否隐藏属性 0=否 1=是")
    private int hidden;

    /**
     * Works like hidden: it is 0, meaning not required, when left unset.
     */
    @Column(name = "required")
    @ApiModelProperty(value = "是否必填属性 0=否 1=是")
    private int required;

    @Column(name = "description")
    @ApiModelProperty(value = "属性描述")
    private String description;

    /**
     * Nothing in this class sets it; it holds whatever the caller or the loaded row supplies.
     */
    @Column(name = "create_time")
    @ApiModelProperty(value = "属性创建日期")
    private Date createTime;

    public Long getId() {
        return id;
    }

    public String getDataObjCode() {
        return dataObjCode;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public Long getSort() {
        return sort;
    }

    public String getDataType() {
        return dataType;
    }

    public Long getDataLength() {
        return dataLength;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getHidden() {
        return hidden;
    }

    public int getRequired() {
        return required;
    }

    public String getDescription() {
        return description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDataObjCode(String dataObjCode) {
        this.dataObjCode = dataObjCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSort(Long sort) {
        this.sort = sort;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataLength(Long dataLength) {
        this.dataLength = dataLength;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
