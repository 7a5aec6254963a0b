/*
 * Maps one row of wh_etl_job, a data source with its sync settings. The unique constraint on
 * data_source_name, data_zone_id and wh_etl_type lets one name appear in several zones or types
 * but only once per zone and type. The entity drives two schedules. Sync runs use cronExpr, with
 * nextRun as an Integer timestamp and running as a 0/1/2 state. Record counting uses countCron,
 * with nextCountTime as a Date and counting as a 0/1 state. The three lazy sets are inverse sides
 * owned by the whEtlJobPO field of the property, data set and execution entities, so a row is
 * linked by setting that field on the child, not by adding to these sets. Lombok gives a
 * no-argument constructor but no all-arguments one.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 〈数据源实体〉
 */
@ApiModel(value = "数据源实体")
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "wh_etl_job", uniqueConstraints = {@UniqueConstraint(columnNames = {"data_source_name","data_zone_id","wh_etl_type"})})
public class WhEtlJobPO implements Serializable {

    /**
     * 主键id
     */
    @ApiModelProperty(value = "主键id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "wh_etl_job_id", unique = true, nullable = false)
    private Integer whEtlJobId;

    /**
     * 数据源同步任务唯一标识(每种数据源一个唯一的值)
     */
    @ApiModelProperty(value = "数据源同步任务唯一标识(每种数据源一个唯一的值)")
    @Column(name = "wh_etl_job_name", nullable = false, length = 127)
    private String whEtlJobName;

    /**
     * 数据源类型
     */
    @ApiModelProperty(value = "数据源类型")
    @Column(name = "wh_etl_type", length = 127)
    private String whEtlType;

    /**
     * 数据源同步任务调度周期
     */
    @ApiModelProperty(value = "数据源同步任务调度周期 cron表达式")
    @Column(name = "cron_expr", length = 127)
    private String cronExpr;

    /**
     * 同步状态 0-同步完成 1-同步中 2-就绪
     */
    @ApiModelProperty(value = "同步状态 0-同步完成 1-同步中 2-就绪")
    @Column(name = "running", nullable = false)
    private Short running;

    /**
     * 下一次同步时间 时间戳
     */
    @ApiModelProperty(value = "下一次同步时间")
    @Column(name = "next_run")
    private Integer nextRun;

    /**
     * 数据源同步异常信息(同步异常才会记录)
     */
    @ApiModelProperty(value = "数据源同步异常信息(同步异常才会记录)")
    @Column(name = "comments", length = 65535)
    private String comments;

    /**
     * 未使用
     */
    @ApiModelProperty(value = "未使用")
    @Column(name = "cmd_param", length = 500)
    private String cmdParam;

    /**
     * 数据源是否可用
     */
    @ApiModelProperty(value = "数据源是否可用 N=否 Y=是")
    @Column(name = "is_active", length = 1)
    private String isActive;

    /**
     * 数据源名称
     */
    @ApiModelProperty(value = "数据源名称")
    @Column(name = "data_source_name", nullable = false, length = 100)
    private String dataSourceName;

    /**
     * 数据源创建时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty(value = "数据源创建时间")
    @Column(name = "create_time", length = 19)
    private Date createTime;

    /**
     * 数据源最后更新时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty(value = "数据源最近更新时间")
    @Column(name = "last_update_time", length = 19)
    private Date lastUpdateTime;

    /**
     * 所属分区id
     */
    @ApiModelProperty(value = "所属分区id")
    @Column(name = "data_zone_id", nullable = false)
    private Long dataZoneId;

    /**
     * 数据源下所有表数据量统计
     */
    @ApiModelProperty(value = "数据源下所有表数据量统计")
    @Column(name = "record_count")
    private BigInteger recordCount;

    /**
     * 表数据量统计时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty(value = "表数据量统计时间")
    @Column(name = "record_count_time", length = 19)
    private Date recordCountTime;

    /**
     * 下一次表数据量统计时间
     */
    @Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty(value = "下一次表数据量统计时间")
    @Column(name = "next_count_time", length = 19)
    private Date nextCountTime;

    /**
     * 表数据量统计频率
     */
    @ApiModelProperty(value = "表数据量统计调度规则，cron表达式")
    @Column(name = "count_cron", length = 127)
    private String countCron;

    /**
     * 表数据量统计状态 0=未统计 1=统计中
     */
    @ApiModelProperty(value = "表数据量统计任务执行状态 0=未执行 1=执行中")
    @Column(name = "counting")
    private Integer counting;

    /**
     * 数据源属性值列表
     */
    @ApiModelProperty(value = "数据源属性值列表")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "whEtlJobPO")
    private Set<WhEtlJobPropertyPO> whEtlJobPropertyPOList;

    /**
     * 数据源拥有的表列表
     */
    @ApiModelProperty(value = "数据源拥有的表列表")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "whEtlJobPO")
    private Set<DictDataSetPO> dictDataSetPOList;

    /**
     * 数据源同步执行记录列表
     */
    @ApiModelProperty(value = "数据源同步执行记录列表")
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "whEtlJobPO")
    private Set<WhEtlJobExecutionPO> whEtlJobExecutionPOList;

    // Builds a key-only reference for use as an association target. For example, calling
    // setWhEtlJobPO(new WhEtlJobPO(7)) on an execution or property writes 7 into that row's
    // wh_etl_job_id. As a new row of its own, such an instance lacks the values that the non-null
    // columns need: wh_etl_job_name, running, data_source_name and data_zone_id.
    public WhEtlJobPO(Integer whEtlJobId) {
        // The three lazy sets stay null on an instance built here, not empty. Code that iterates
        // them must check for null before use.
        this.whEtlJobId = whEtlJobId;
    }

}
