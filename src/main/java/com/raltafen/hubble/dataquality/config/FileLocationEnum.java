package com.raltafen.hubble.dataquality.config;

/**
 * 文件存储位置枚举: where a source file lies when a rule jar is copied to the jar store.
 */
public enum FileLocationEnum {

    /**
     * 本地磁盘
     */
    LOCAL_DISK,

    /**
     * hdfs文件系统
     */
    HDFS
}
