/*
 * Maps a data-quality report row of dataquality_report: a named report with its data source, the
 * time and state of its latest scoring run, and the cron string for scheduled scoring. It also
 * holds the tasks linked to it through a many-to-many relation that the task entity owns. The
 * class has no behaviour beyond getters, setters and two constructors.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the dataquality_report database table.
 * 
 */
@ApiModel("数据质量报告实体")
@Entity
@Table(name="dataquality_report")
public class ReportPo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int with identity generation, so an unsaved report has id 0 until the database
	 * assigns one on insert.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
	private int id;

	@Temporal(TemporalType.TIMESTAMP)
    @Column(name = "create_time")
    @ApiModelProperty(value = "质量报告创建时间")
	private Date createTime;

	/**
	 * insertable and updatable are already true by default in JPA, so the name is written on both
	 * insert and update, just as it would be without them.
	 */
	@Column(name = "name",insertable = true,updatable = true)
    @ApiModelProperty(value = "质量报告名称")
	private String name;

	/**
	 * The task side owns the join table, so only edits made through the tasks are written.
	 * Persist and merge pass on to every linked task; remove does not, as a task may serve other
	 * reports.
	 */
	@ManyToMany(mappedBy="dataqualityReports", cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH })
    @ApiModelProperty(value = "关联的数据质量任务列表")
	private List<TaskPo> dataqualityTasks;

    @Column(name = "datasource_id")
    @ApiModelProperty(value = "使用的数据源ID")
    private Integer datasourceId;
	
	@Column(name = "datasource_name")
	@ApiModelProperty(value = "使用的数据源名称")
    private String datasourceName;

	/**
	 * Stored with date and time precision; nothing here sets it, so it stays null until a caller
	 * records a scoring run.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "score_last_compute_time")
	@ApiModelProperty(value = "最近一次评分时间")
	private Date scoreLastComputeTime;

	/**
	 * Boxed Integer, so null is possible besides the documented idle and scoring values; nothing
	 * in this class changes it.
	 */
	@Column(name = "score_compute_status")
	@ApiModelProperty(value = "质量报告评分状态 空闲=0 评分中=1")
	private Integer scoreComputeStatus;

	/**
	 * The field is named conStr but mapped to the cron column, so JPQL queries must use conStr
	 * while native SQL uses cron.
	 */
	@Column(name = "cron")
	@ApiModelProperty(value = "质量报告评分周期 cron表达式")
	private String conStr;


	public ReportPo() {
	}

	/**
	 * Sets only the key; every other field keeps its default of null or 0, so the object carries
	 * no other report data.
	 */
	public ReportPo(int reportId) {
		this.id = reportId;
	}

	public Date getScoreLastComputeTime() {
		return scoreLastComputeTime;
	}

	public void setScoreLastComputeTime(Date scoreLastComputeTime) {
		this.scoreLastComputeTime = scoreLastComputeTime;
	}

	public Integer getScoreComputeStatus() {
		return scoreComputeStatus;
	}

	public void setScoreComputeStatus(Integer scoreComputeStatus) {
		this.scoreComputeStatus = scoreComputeStatus;
	}

	public String getConStr() {
		return conStr;
	}

	public void setConStr(String conStr) {
		this.conStr = conStr;
	}

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<TaskPo> getDataqualityTasks() {
		return this.dataqualityTasks;
	}

	/**
	 * Replacing the list changes the in-memory view and cascades persist or merge to the new
	 * tasks, but the join rows still follow each task's own report list.
	 */
	public void setDataqualityTasks(List<TaskPo> dataqualityTasks) {
		this.dataqualityTasks = dataqualityTasks;
	}

	public Integer getDatasourceId() {
		return datasourceId;
	}

	public void setDatasourceId(Integer datasourceId) {
		this.datasourceId = datasourceId;
	}

	public String getDatasourceName() {
		return datasourceName;
	}

	public void setDatasourceName(String datasourceName) {
		this.datasourceName = datasourceName;
	}
}
