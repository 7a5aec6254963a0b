package com.raltafen.hubble.dataquality.enums;

/**
 * 规则参数类型枚举. The type is stored in the type column of the rule param table:
 * 0-自定义参数, 1-superset参数, 2-标记参数.
 */
public enum ParamTypeEnum {

    CUSTOM(0, "自定义参数"),
    SUPERSET(1, "superset参数"),
    MARK(2, "标记参数");

    /**
     * A primitive int, so comparing it with a boxed Integer by == compares values.
     */
    private final int type;

    private final String description;

    ParamTypeEnum(int type, String description) {
        this.type = type;
        this.description = description;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
