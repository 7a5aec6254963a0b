/*
 * Audit-log operations, each with a four-digit string id and a short display name. The ids fall
 * into blocks by area: rules, reports and task groups. A linear lookup maps an id back to its
 * name.
 */
package com.raltafen.hubble.dataquality.config;

/**
 * 相关操作枚举类型
 */
public enum OperationEnum {

    UNKNOWN("0000","未知操作"),

    /**
     * The names are short verbs that repeat across areas, as "创建" does for rules, reports and task
     * groups, so a name alone does not say which area it came from. Pair it with a DomainEnum.
     */
    DATAQUALITY_RULE_CREATE("1021", "创建"),
    DATAQUALITY_RULE_ADD_CUSTOMIZED_PROPERTY("1022", "增加自定义属性"),
    DATAQUALITY_RULE_DELETE("1023", "删除"),
    DATAQUALITY_RULE_UPDATE_PACKAGE("1024", "更新规则包"),
    DATAQUALITY_RULE_UPDATE_INFO("1025", "更新规则详情"),
    DATAQUALITY_RULE_DERIVE("1026", "复制"),

    DATAQUALITY_REPORT_CREATE("1031", "创建"),
    DATAQUALITY_REPORT_UPDATE("1032", "修改"),
    DATAQUALITY_REPORT_DELETE("1033", "删除"),

    DATAQUALITY_TASK_GROUP_CREATE("1041", "创建"),
    DATAQUALITY_TASK_GROUP_START("1042", "启动"),
    DATAQUALITY_TASK_GROUP_STOP("1043", "停止"),
    DATAQUALITY_TASK_GROUP_EDIT("1044", "编辑"),
    DATAQUALITY_TASK_GROUP_DELETE("1045", "删除"),
    DATAQUALITY_TASK_GROUP_CREATE_TASK("1046", "创建任务"),
    DATAQUALITY_TASK_GROUP_DELETE_TASK("1047", "删除任务"),
    DATAQUALITY_TASK_GROUP_EDIT_TASK_INFO("1048", "编辑任务基本信息"),
    DATAQUALITY_TASK_GROUP_EDIT_TASK_PARAM("1049", "编辑任务参数"),
    DATAQUALITY_TASK_GROUP_TERMINATE_TASK("1050", "终止任务作业"),
    DATAQUALITY_TASK_GROUP_RETRY_TASK("1051", "重试任务作业"),
    DATAQUALITY_TASK_GROUP_EDIT_TASK_OTHER_INFO("1052", "编辑任务其他信息");


    private final String operationId;

    public String getOperationId() {
        return operationId;
    }

    public String getOperationName() {
        return operationName;
    }

    private final String operationName;

    OperationEnum(String operationId, String operationName) {
        this.operationId = operationId;
        this.operationName = operationName;
    }


    /**
     * 根据操作id寻找操作名字
     * @param operationId 枚举id
     * @return 操作名
     */
    public static String getOperationNameByOperationId(String operationId){
        OperationEnum[] enums =OperationEnum.values();
        for (OperationEnum e: enums){
            // Compares in constant order and returns the first match. The constant's id is the
            // receiver, so a null argument never matches and gives no exception.
            if(e.getOperationId().equals(operationId)){
                return e.getOperationName();
            }
        }
        // An unknown id, null included, yields the name of UNKNOWN.
        return UNKNOWN.getOperationName();
    }

}
