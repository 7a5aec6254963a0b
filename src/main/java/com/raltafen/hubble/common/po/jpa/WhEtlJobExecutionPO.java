/*
 * Maps one row of wh_etl_job_execution, the record of a single run of a data source sync job, with
 * its status, message and request, start and end times held as Integer timestamps. The row belongs
 * to one WhEtlJobPO through the wh_etl_job_id foreign key. The stageLogPOList field is the inverse
 * side of the link that StageLogPO owns through its whEtlJobExecutionPO field. The primary key
 * comes from the database identity column on insert.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 〈数据源同步执行记录实体〉
 */
@ApiModel(value = "数据源同步执行记录实体")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "wh_etl_job_execution")
public class WhEtlJobExecutionPO implements Serializable {

    /**
     * 主键id
     */
    @ApiModelProperty(value = "主键id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "wh_etl_exec_id", unique = true, nullable = false)
    private Long whEtlExecId;

    /**
     * 同步任务执行状态 包含[SUCCEEDED|ERROR]
     */
    @ApiModelProperty(value = "同步任务执行状态 包含[SUCCEEDED|ERROR]")
    @Column(name = "status", length = 31)
    private String status;

    /**
     * 同步任务请求时间 时间戳
     */
    @ApiModelProperty(value = "同步任务请求时间")
    @Column(name = "request_time")
    private Integer requestTime;

    /**
     * 同步任务开始时间 时间戳
     */
    @ApiModelProperty(value = "同步任务开始时间")
    @Column(name = "start_time")
    private Integer startTime;

    /**
     * 同步任务结束时间 时间戳
     */
    @ApiModelProperty(value = "同步任务结束时间")
    @Column(name = "end_time")
    private Integer endTime;

    /**
     * 同步任务执行消息
     */
    @ApiModelProperty(value = "同步任务执行消息")
    @Column(name = "message", length = 1024)
    private String message;

    /**
     * 未使用
     */
    @ApiModelProperty(value = "未使用")
    @Column(name = "host_name", length = 200)
    private String hostName;

    /**
     * 未使用
     */
    @ApiModelProperty(value = "未使用")
    @Column(name = "process_id")
    private String processId;

    /**
     * 所属数据源实体
     */
    @ApiModelProperty(value = "所属数据源实体")
    @ManyToOne
    @JoinColumn(name = "wh_etl_job_id")
    private WhEtlJobPO whEtlJobPO;

    /**
     * 对应的结构变更历史记录实体列表
     */
    @ApiModelProperty(value = "对应的结构变更历史记录实体列表")
    @OneToMany(mappedBy="whEtlJobExecutionPO")
    private List<StageLogPO> stageLogPOList;

    /**
     * Builds an instance that carries only a key, so it can be set as the association target of
     * another entity without loading the execution row. For example, a StageLogPO pointing at new
     * WhEtlJobExecutionPO(42L) stores 42 in its foreign key.
     */
    public WhEtlJobExecutionPO(Long whEtlExecId) {
        // Every other field stays null, including status, the times and the stage log list. Code
        // reading from this instance gets nulls, not stored values.
        this.whEtlExecId = whEtlExecId;
    }
}
