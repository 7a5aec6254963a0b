/*
 * Holds a quality report's header data in dataquality_v2_report: its name, description, creation
 * time and the time it was last scored. The class has no associations and no logic. createTime and
 * lastComputeTime are not filled automatically, so they stay null unless a caller sets them.
 * Without DynamicInsert or DynamicUpdate, every column is included in each insert and update. It
 * is Serializable with a fixed version id of 1.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

@ApiModel("数据质量专题报告实体")
@Entity
@Table(name = "dataquality_v2_report")
public class DataqualityV2ReportPo implements Serializable {

    private final static long serialVersionUID = 1L;

    /**
     * This is a primitive int, so it reads 0 until the database assigns the IDENTITY value on
     * insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("主键id")
    private int id;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "create_time")
    @ApiModelProperty("质量报告创建时间")
    private Date createTime;

    @Column(name = "name", insertable = true, updatable = true)
    @ApiModelProperty("质量报告名称")
    private String name;

    /**
     * desc is an SQL keyword, as in ORDER BY ... DESC, so the column name is written in brackets
     * rather than bare. insertable and updatable repeat the JPA defaults.
     */
    @Column(name = "[desc]", insertable = true, updatable = true)
    @ApiModelProperty("质量报告描述")
    private String desc;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_compute_time")
    @ApiModelProperty("最近一次评分时间")
    private Date lastComputeTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Date getLastComputeTime() {
        return lastComputeTime;
    }

    public void setLastComputeTime(Date lastComputeTime) {
        this.lastComputeTime = lastComputeTime;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
