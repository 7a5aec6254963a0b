/*
 * Summary row for one rule: its id, name, description, supported database type, creation time and
 * the number of tasks linked to it, with plain getters and setters. It leaves out the parameter,
 * property, result-table and prototype data that RuleDetailVo holds.
 */
package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModelProperty;

/**
 * Description:规则简介信息
 */

public class RuleVo {

    /**
     * Primitive long, defaulting to 0 when unset.
     */
    @ApiModelProperty(value = "规则id")
    private long id;

    @ApiModelProperty(value = "规则名称")
    private String name;

    @ApiModelProperty(value = "规则描述")
    private String description;

    @ApiModelProperty(value = "规则支持的数据库,可选类型:Mysql,Oracle,Hive,Hbase,ElasticSearch,greenplum,HDFS,FTP")
    private String supportedDB;

    /**
     * Boxed Long, so it stays null if never filled in.
     */
    @ApiModelProperty(value = "规则创建时间")
    private Long createTime;

    /**
     * Boxed Integer, so a null here means no count was set, which is distinct from a count of 0.
     */
    @ApiModelProperty(value = "规则关联任务数")
    private Integer taskCount;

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

    public Integer getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(Integer taskCount) {
        this.taskCount = taskCount;
    }
}
