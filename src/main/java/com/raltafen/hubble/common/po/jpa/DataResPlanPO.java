/*
 * JPA entity for the data_res_plan table that links one data resource and one quality rule
 * (many-to-one) and one task (one-to-one) to a named plan with a cron schedule, description and
 * creation time. With DynamicInsert and DynamicUpdate, Hibernate puts only non-null fields in
 * inserts and only changed fields in updates. All three relations load lazily, and Jackson leaves
 * them out when serializing.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonBackReference;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 *  数据质量，质量检测规划任务实体
 *
 */
@ApiModel(value = "数据资源-数据质量，质量检测规划任务实体")
@Entity
@Table(name = "data_res_plan")
@DynamicInsert
@DynamicUpdate
public class DataResPlanPO {

    /**
     * The database's identity column assigns the key, so it stays null until the entity is
     * persisted.
     */
    @Id
    @Column(columnDefinition = "int(11)")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
    private Long id;

    /**
     * Lazy proxy resolved through res_id; reading its fields after the Hibernate session closes
     * raises LazyInitializationException.
     */
    @JsonBackReference
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "res_id")
    @ApiModelProperty(value = "所属的数据资源实体")
    private DataResPO dataRes;

    @JsonBackReference
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "rule_id")
    @ApiModelProperty(value = "采用的数据质量规则实体")
    private RulePo rulePo;

    /**
     * One-to-one through task_id, so each plan points at no more than one task.
     */
    @JsonBackReference
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name ="task_id")
    @ApiModelProperty(value = "关联的数据质量任务实体")
    private TaskPo taskPo;

    /**
     * The schema declares this column not null, so a plan saved without a name is rejected by the
     * database.
     */
    @Column(columnDefinition = "varchar(255) not null comment '资源规划名称'")
    @ApiModelProperty(value = "资源规划名称")
    private String name;

    /**
     * Cron expression stored as given; nothing in this class checks its syntax.
     */
    @Column(name = "corn_str")
    @ApiModelProperty(value = "规划调度周期 cron表达式")
    private String cornStr;

    @Column(name = "description")
    @ApiModelProperty(value = "所用质量规则的描述")
    private String description;

    /**
     * Nothing here fills this in, so callers must set it; while it is null, DynamicInsert leaves
     * the column out of the insert.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "create_time")
    private Date createTime;


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DataResPO getDataRes() {
        return dataRes;
    }

    public void setDataRes(DataResPO dataRes) {
        this.dataRes = dataRes;
    }

    public RulePo getRulePo() {
        return rulePo;
    }

    public void setRulePo(RulePo rulePo) {
        this.rulePo = rulePo;
    }

    public TaskPo getTaskPo() {
        return taskPo;
    }

    public void setTaskPo(TaskPo taskPo) {
        this.taskPo = taskPo;
    }

    public String getName() { return name; }

    public void setName(String name) {
        this.name = name;
    }

    public String getCornStr() {
        return cornStr;
    }

    public void setCornStr(String cornStr) {
        this.cornStr = cornStr;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
