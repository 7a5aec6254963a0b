package com.raltafen.hubble.dataquality.model.pojo;

import lombok.Data;

/**
 * One rule parameter as described in a rule config file (the "params" array) or in the
 * superset.metadata.json / mark.metadata.json entries of a rule jar. It is read and written with
 * fastjson, so the JSON keys are the property names below, and the whole object is stored as JSON
 * in the config column of the rule parameter.
 *
 * isFixed and seq are primitive ints, so a key missing from the file reads as 0.
 */
@Data
public class RuleParamMetadata {
    /** 参数名称, stored as the rule parameter's name */
    private String key;
    /** 参数展示名称 */
    private String displayName;
    /** 参数描述 */
    private String description;
    /** 参数示例值 */
    private String example;
    /** 参数值 (默认值或固定值) */
    private String value;
    /** 是否是固定参数 1=是 0=否 */
    private int isFixed;
    /** 参数序号, used only for config files in the old format */
    private int seq;
    /** 用户输入框类型 [select|input] */
    private String frameType;
    /** 参数描述合集 json字符串, filled by the service, not by the config file */
    private String config;
}
