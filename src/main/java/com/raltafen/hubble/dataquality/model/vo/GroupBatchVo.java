package com.raltafen.hubble.dataquality.model.vo;

import java.util.Date;

public class  GroupBatchVo {
    private Long batchId;
    /**
     * The getter and setter pass the same Date reference without copying, so mutating it affects
     * this object.
     */
    private Date batchScheduleTime;
    private String batchStatus;

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public Date getBatchScheduleTime() {
        return batchScheduleTime;
    }

    public void setBatchScheduleTime(Date batchScheduleTime) {
        this.batchScheduleTime = batchScheduleTime;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }

}
