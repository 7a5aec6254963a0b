/*
 * Mutable Swagger-described rule payload with a name, description, supported database type and
 * parameter values given as RuleParamInfo entries. It has RuleDerivationVo's fields plus
 * supportedDB.
 */
package com.raltafen.hubble.dataquality.model.vo.rule;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Description:规则基本信息
 */
@ApiModel("规则详情")
public class RuleInfo {

    @ApiModelProperty(value = "规则名称",required = true)
    private String name;

    @ApiModelProperty(value = "规则描述")
    private String description;

    /**
     * The required flag is documentation only; the String is stored as given, with no check
     * against the listed database types.
     */
    @ApiModelProperty(value = "规则支持的数据库类型,可选项:Mysql,Oracle,Hive,Hbase,ElasticSearch,greenplum,HDFS,FTP",required = true)
    private String supportedDB;

    /**
     * Entries carry only a sequence number and a value, not the names, descriptions or flags that
     * RuleParamVo holds.
     */
    @ApiModelProperty(value = "规则参数列表")
    private List<RuleParamInfo> params;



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

    public List<RuleParamInfo> getParams() {
        return params;
    }

    public void setParams(List<RuleParamInfo> params) {
        this.params = params;
    }

}
