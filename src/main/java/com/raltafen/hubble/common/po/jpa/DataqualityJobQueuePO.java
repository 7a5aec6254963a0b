/*
 * Maps a row of dataquality_job_queue: one queued execution that points at a merge record and
 * carries its schedule time. Dynamic insert and update limit the generated SQL to non-null and
 * changed columns.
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
import javax.persistence.OneToOne;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "数据质量任务执行作业队列实体")
@Entity
@Table(name = "dataquality_job_queue")
@DynamicInsert
@DynamicUpdate
public class DataqualityJobQueuePO {

    /**
     * The columnDefinition strings here and below are used only when the provider generates the
     * schema. At run time, the database assigns the id through its identity column.
     */
    @Id
    @Column(name = "id", columnDefinition = "int not null comment '主键id'")
    @GeneratedValue(strategy= GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键idID")
    private Long id;

    /**
     * One-to-one and lazy. The merge row, found through merge_id, is read on first access inside
     * an open session.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "merge_id")
    private DataqualityMergePO merge;

    @Column(name = "schedule_time", columnDefinition = "datetime not null comment '调度时间'")
    @ApiModelProperty(value = "数据质量任务调度时间")
    private Date scheduleTime;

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

    public DataqualityMergePO getMerge() {
        return merge;
    }

    public void setMerge(DataqualityMergePO merge) {
        this.merge = merge;
    }

    public DataqualityJobQueuePO(){

    }


    /**
     * Builds a complete entry in one step. The annotation lets Jackson map the properties to
     * parameters in this order.
     */
    @ConstructorProperties({"id", "merge", "scheduleTime"})
    public DataqualityJobQueuePO(Long id, DataqualityMergePO merge, Date scheduleTime) {
        this.id = id;
        this.merge = merge;
        this.scheduleTime = scheduleTime;
    }
}
