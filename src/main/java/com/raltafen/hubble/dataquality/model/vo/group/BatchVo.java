/*
 * Describes one batch of a task group by ID, scheduled time and status text. Lombok adds a
 * no-argument constructor and an all-argument one taking batchId, batchScheduleTime and
 * batchStatus in that order.
 */
package com.raltafen.hubble.dataquality.model.vo.group;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
public class BatchVo {
    private Long batchId;
    /**
     * The Date reference is stored and returned without copying, so outside mutation changes this
     * object.
     */
    private Date batchScheduleTime;
    private String batchStatus;

    public Long getBatchId() {
        return batchId;
    }

    public Date getBatchScheduleTime() {
        return batchScheduleTime;
    }

    public String getBatchStatus() {
        return batchStatus;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }

    public void setBatchScheduleTime(Date batchScheduleTime) {
        this.batchScheduleTime = batchScheduleTime;
    }

    public void setBatchStatus(String batchStatus) {
        this.batchStatus = batchStatus;
    }
}
