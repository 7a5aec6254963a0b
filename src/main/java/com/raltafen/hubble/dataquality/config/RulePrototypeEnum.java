/*
 * Lists the supported rule prototypes, each with a type name; the check accepts a name in any
 * case.
 */
package com.raltafen.hubble.dataquality.config;

/**
 *  @Desc 规则原型枚举
 */
public enum RulePrototypeEnum {
    /**
     * 正则校验
     */
    REGULAR_EXPRESSION("regularExpression"),

    /**
     * 重复性校验
     */
    DUPLICATION_CHECK("duplicationCheck");

    private String typeName;

    RulePrototypeEnum(String name) {
        this.typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Enum constants are single shared instances, so this setter changes the name that every
     * caller and checkRuleProtoType sees.
     */
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 检验规则原型是否支持
     */
    public static boolean checkRuleProtoType(String ruleProtoType){
        for(RulePrototypeEnum e: RulePrototypeEnum.values()){
            // Case-insensitive, so "REGULAREXPRESSION" is accepted; a null argument makes
            // equalsIgnoreCase return false, so null is not supported.
            if(e.typeName.equalsIgnoreCase(ruleProtoType)){
                return true;
            }
        }
        return false;
    }



}
