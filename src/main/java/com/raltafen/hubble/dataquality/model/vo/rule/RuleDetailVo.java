/*
 * Plain mutable view of one rule: its identity, supported database type, result table, parameter
 * definitions and property list, exposed through Swagger-annotated fields with paired getters and
 * setters. Unlike RuleVo, it carries full RuleParamVo and RulePropertyVo entries instead of a task
 * count. No method here validates or derives any value.
 */
package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Description:规则详情
 */

public class RuleDetailVo {

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    @ApiModelProperty("规则id")
    private long id;

    @ApiModelProperty("规则名字")
    private String name;

    @ApiModelProperty("规则描述")
    private String description;

    /**
     * Held as one free-form String; nothing here checks it against the listed options.
     */
    @ApiModelProperty("规则支持的数据库类型,可选类型:Mysql,Oracle,Hive,Hbase,ElasticSearch,greenplum,HDFS,FTP")
    private String supportedDB;

    /**
     * Boxed Long, unlike id, so a missing creation time stays null instead of defaulting to 0.
     */
    @ApiModelProperty("规则创建时间")
    private Long createTime;

    @ApiModelProperty("规则结果表")
    private String resultTable;

    @ApiModelProperty("元类型")
    private String prototpye;

    /**
     * The setter stores the given list reference as is. Callers can sort it by sequence number
     * through RuleParamVo's compareTo.
     */
    @ApiModelProperty("规则参数列表")
    private List<RuleParamVo> params;

    @ApiModelProperty("规则属性列表")
    private List<RulePropertyVo> properties;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSupportedDB() {
        return supportedDB;
    }

    public void setSupportedDB(String supportedDB) {
        this.supportedDB = supportedDB;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getResultTable() {
        return resultTable;
    }

    public void setResultTable(String resultTable) {
        this.resultTable = resultTable;
    }

    public String getPrototpye() {
        return prototpye;
    }

    public void setPrototpye(String prototpye) {
        this.prototpye = prototpye;
    }

    public List<RuleParamVo> getParams() {
        return params;
    }

    public void setParams(List<RuleParamVo> params) {
        this.params = params;
    }

    public List<RulePropertyVo> getProperties() {
        return properties;
    }

    public void setProperties(List<RulePropertyVo> properties) {
        this.properties = properties;
    }
}
