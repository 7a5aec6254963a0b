package com.raltafen.hubble.dataquality.config;

/**
 * 作业的前端状态
 *
 * 前端状态主要映射yarn上面的两个唯一状态：已完成，失败
 *
 */

public enum JobStatus {
    //刚创建
    SCHEDULED,
    //已下发驱动器
    SUBMMITED,
    //下发驱动器失败
    SUBMMITFAILED,
    //已申请资源
    ACCEPTED,
    //运行中
    RUNNING,
    //执行完成（包括失败与成功）
    FINISHED,
    //运行失败
    FAILED,
    //被kill
    KILLED,
    //成功
    SUCCEEDED
}
