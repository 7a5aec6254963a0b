package com.raltafen.hubble.dataquality.service;

/**
 * 终结任务处理
 */
public interface KilledJobService {

    /**
     * 删除终结任务
     *
     * @param sparkJobId
     */
    void deleteBySparkJob(String sparkJobId);

}
