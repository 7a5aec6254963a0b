/*
 * Maps one row of dataquality_batch: a scheduled run of a quality task group, with its schedule
 * time, a status string and the group it belongs to. Hibernate's dynamic insert and update make
 * each INSERT list only non-null columns and each UPDATE only changed ones, so null fields leave
 * database defaults in place.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "数据质量任务批次")
@Entity
@Table(name = "dataquality_batch")
@DynamicInsert
@DynamicUpdate
public class DataqualityBatchPO {

    @Id
    @Column(name = "id")
    @ApiModelProperty(value = "批次id")
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    private Long id;

    @Column(name = "schedule_time")
    @ApiModelProperty(value = "调度时间")
    private Date scheduleTime;

    @Column(name = "status")
    @ApiModelProperty(value = "运行时间")
    private String status;

    /**
     * Loaded lazily. The group row, found through group_id, is read on first access, which needs
     * an open persistence session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "group_id")
    private DataqualityGroupPO group;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(Date scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataqualityGroupPO getGroup() {
        return group;
    }

    public void setGroup(DataqualityGroupPO group) {
        this.group = group;
    }

    public DataqualityBatchPO(){

    }

    /**
     * Lets tools that read java.beans constructor metadata, such as Jackson, build a batch from
     * all four properties. The names are matched to the parameters in this order.
     */
    @ConstructorProperties({"id", "scheduleTime", "status", "group"})
    public DataqualityBatchPO(Long id, Date scheduleTime, String status, DataqualityGroupPO group) {
        this.id = id;
        this.scheduleTime = scheduleTime;
        this.status = status;
        this.group = group;
    }
}
