/*
 * Audit-log domains, each with a string id and a display name; the lookup turns a stored id back
 * into its name.
 */
package com.raltafen.hubble.dataquality.config;

/**
 * 域枚举类型
 */
public enum  DomainEnum {

    UNKNOWN("00", "未知域"),
    DATAQUALITY_RULE("46", "数据质量规则"),
    DATAQUALITY_REPORT("47", "数据质量报告"),
    DATAQUALITY_TASK_GROUP("48", "数据质量任务组");

    private final String domainId;

    public String getDomainId() {
        return domainId;
    }

    public String getDomainName() {
        return domainName;
    }

    private final String domainName;

    DomainEnum(String domainId, String domainName) {
        this.domainId = domainId;
        this.domainName = domainName;
    }

    /**
     * 通过域id寻找域名字
     * @param domainId  域id
     * @return  域名字
     */
    public static String getDomainNameByDomainId(String domainId){
        DomainEnum[] enums =DomainEnum.values();
        for (DomainEnum e: enums){
            // The constant's id is the receiver of equals, so a null argument matches nothing and
            // gives no exception.
            if(e.getDomainId().equals(domainId)){
                return e.getDomainName();
            }
        }
        // Any id not in the list, null included, yields the name of UNKNOWN instead of null.
        return UNKNOWN.getDomainName();
    }

}
