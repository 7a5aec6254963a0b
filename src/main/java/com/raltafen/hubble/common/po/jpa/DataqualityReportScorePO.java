/*
 * Records one score for a quality report, together with the time it was evaluated, in
 * dataquality_report_score. Many score rows can point at the same ReportPo through report_id.
 * Dynamic insert and update make Hibernate send only non-null columns when inserting and only
 * modified columns when updating.
 */
package com.raltafen.hubble.common.po.jpa;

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
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@Entity
@ApiModel("数据质量报告分数实体")
@Table(name = "dataquality_report_score")
@DynamicInsert
@DynamicUpdate
public class DataqualityReportScorePO {

    public DataqualityReportScorePO() {
    }

    /**
     * Builds an instance that holds only the key, leaving the score, time and report null.
     */
    public DataqualityReportScorePO(Integer id) {
        this.id = id;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("主键id")
    private Integer id;


    @Column(name = "report_score")
    @ApiModelProperty("质量报告评分")
    private Float score;


    /**
     * No name is set, so the column name comes from the field through the configured naming
     * strategy. columnDefinition only feeds schema generation and has no effect on reads or
     * writes. TIMESTAMP keeps both the date and the time.
     */
    @Column(columnDefinition = "comment '评分的时间'")
    @Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty("质量报告评分时间")
    private Date evaluateTime;

    /**
     * Loaded lazily, so the report is fetched on first access. In Hibernate that access needs the
     * owning session to still be open, or it throws a LazyInitializationException.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "report_id")
    @ApiModelProperty("所属质量报告实体")
    private ReportPo reportPo;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Date getEvaluateTime() {
        return evaluateTime;
    }

    public void setEvaluateTime(Date evaluateTime) {
        this.evaluateTime = evaluateTime;
    }


    public ReportPo getReportPo() {
        return reportPo;
    }

    public void setReportPo(ReportPo reportPo) {
        this.reportPo = reportPo;
    }
}
