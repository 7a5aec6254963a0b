/*
 * Maps a row of dataquality_killed_job, which records a Spark job id together with the time that
 * job was killed.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "数据质量任务被人为终止的任务队列实体")
@Entity
@Table(name = "dataquality_killed_job")
@DynamicInsert
@DynamicUpdate
public class DataqualityKilledJobPO {

    /**
     * The key is not generated, so the caller must set the job id before saving. Because it is the
     * primary key, each job id can appear in at most one row.
     */
    @Id
    @Column(name = "spark_job_id", columnDefinition = "varchar(255) not null comment 'spark job id'")
    @ApiModelProperty(value = "提交到yarn的spark作业ID")
    private String sparkJobId;

    @Column(name = "killed_time", columnDefinition = "datetime not null comment 'kill job的时间'")
    @ApiModelProperty(value = "终止操作的时间")
    private Date killedTime;

    public String getSparkJobId() {
        return sparkJobId;
    }

    public Date getKilledTime() {
        return killedTime;
    }

    public void setSparkJobId(String sparkJobId) {
        this.sparkJobId = sparkJobId;
    }

    public void setKilledTime(Date killedTime) {
        this.killedTime = killedTime;
    }

    public DataqualityKilledJobPO() {
    }

    /**
     * Builds a complete record in one step. Jackson can also use this constructor through the
     * annotation's property names.
     */
    @ConstructorProperties({"sparkJobId", "killedTime"})
    public DataqualityKilledJobPO(String sparkJobId, Date killedTime) {
        this.sparkJobId = sparkJobId;
        this.killedTime = killedTime;
    }
}
