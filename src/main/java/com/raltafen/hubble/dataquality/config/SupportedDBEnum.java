/*
 * Lists the data source types the program accepts, each with a display name. checkDBType matches a
 * given name against those display names, ignoring case, not against the constant names.
 */
package com.raltafen.hubble.dataquality.config;

public enum  SupportedDBEnum {
    /**
     * 统一用来校验data source type 是否已支持
     */
    MYSQL("Mysql"),
    ORACLE("Oracle"),
    HIVE("Hive"),
    HBASE("Hbase"),
    ELASTICSEARCH("ElasticSearch"),
    GREENPLUM ("greenplum"),
    HDFS("HDFS"),
    FTP("FTP"),
    DAMENG("DAMENG");

    /**
     * This can be changed through the setter. The constants are shared, so a change alters what
     * checkDBType accepts for every caller.
     */
    private String typeName;

    SupportedDBEnum(String name){
        typeName = name;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * "elasticSearch" matches ELASTICSEARCH's "ElasticSearch" ignoring case and returns true. A
     * null argument matches no constant, so the result is false.
     */
    public static boolean checkDBType(String dbTypeName){

        for(SupportedDBEnum e: SupportedDBEnum.values()){
            if(e.typeName.equalsIgnoreCase(dbTypeName)){
                return true;
            }
        }
        return false;
    }

    public static void main(String[] args) {


        // Prints true for that case-only difference.
        System.out.println(SupportedDBEnum.checkDBType("elasticSearch"));
    }
}
