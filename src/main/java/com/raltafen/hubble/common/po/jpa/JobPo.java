/*
 * Maps dataquality_job rows to a JPA entity that links to its task and merge and records the Spark
 * job id, status, four timestamps, the result and score, the qualified and total record counts,
 * and the result value and unit. Every getter and setter reads or writes its field directly, with
 * no checks or conversion. The public no-args constructor is the one JPA uses.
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
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the dataquality_job database table: one execution of a quality task.
 * Jobs submitted together share one merge, and through it one batch.
 */
@ApiModel("数据质量任务执行记录实体")
@Entity
@Table(name = "dataquality_job")
public class JobPo implements Serializable {
	/**
	 * Fixed at 1, so serialized instances still deserialize after compatible changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the database on insert, so it stays null on a job that has not been persisted
	 * yet.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty("主键id")
	private Integer id;

	// bi-directional many-to-one association to TaskPo (TaskPo.dataqualityJobs)
	@ManyToOne
	@JoinColumn(name = "task_id")
	@ApiModelProperty("所属质量任务实体")
	private TaskPo dataqualityTask;

	/**
	 * Many-to-one and eager by default. The batch is reached only through this merge, so a job
	 * without a merge has no batch.
	 */
	@ManyToOne
	@JoinColumn(name = "merge_id")
	@ApiModelProperty("所属合并实体(批次id在合并实体中)")
	private DataqualityMergePO merge;

	/**
	 * Kept as free text because no format is checked here.
	 */
	@Column(name = "spark_job_id")
	@ApiModelProperty("spark作业id")
	private String sparkJobId;

	/**
	 * A plain String, so this mapping does not limit which status values can be stored.
	 */
	@Column(name = "status")
	@ApiModelProperty("执行状态")
	private String status;

	/**
	 * Each of the four TIMESTAMP fields keeps both date and time. They can be null until the
	 * matching stage happens, and nothing here checks that they come in order.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "schedule_time")
	@ApiModelProperty("调度时间")
	private Date scheduleTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "submit_time")
	@ApiModelProperty("提交时间")
	private Date submitTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "start_time")
	@ApiModelProperty("开始时间")
	private Date startTime;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "end_time")
	@ApiModelProperty("结束时间")
	private Date endTime;

	@Column(name = "result")
	@ApiModelProperty("执行结果")
	private String result;

	/**
	 * A boxed Float, so a job that has no score yet reads as null rather than 0.
	 */
	@Column(name = "score")
	@ApiModelProperty("执行得分")
	private Float score;

	/**
	 * The address of the host that submitted the job, used to find local jobs whose runner is gone.
	 */
	@Column(name = "runner_ip")
	@ApiModelProperty("提交作业的主机ip")
	private String runnerIP;

	/**
	 * Both counts are Long, so record totals above the int range fit.
	 */
	@Column(name = "qualified_count")
	@ApiModelProperty("合格记录数")
	private Long qualifiedCount;

	@Column(name = "total_count")
	@ApiModelProperty("总记录数")
	private Long totalCount;

	@Column(name = "result_value")
	@ApiModelProperty("检测结果值")
	private String resultValue;

	/**
	 * An Integer code; this class gives the values no meaning.
	 */
	@Column(name = "result_unit")
	@ApiModelProperty("检测结果单位")
	private Integer resultUnit;

	/**
	 * Leaves every field null; callers set them through the setters.
	 */
	public JobPo() {
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public TaskPo getDataqualityTask() {
		return dataqualityTask;
	}

	public void setDataqualityTask(TaskPo dataqualityTask) {
		this.dataqualityTask = dataqualityTask;
	}

	/**
	 * Returns the merge entity as loaded. Read the batch id from it, not from the job.
	 */
	public DataqualityMergePO getMerge() {
		return merge;
	}

	public void setMerge(DataqualityMergePO merge) {
		this.merge = merge;
	}

	public String getSparkJobId() {
		return sparkJobId;
	}

	public void setSparkJobId(String sparkJobId) {
		this.sparkJobId = sparkJobId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Date getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(Date scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public Date getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(Date submitTime) {
		this.submitTime = submitTime;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public String getRunnerIP() {
		return runnerIP;
	}

	public void setRunnerIP(String runnerIP) {
		this.runnerIP = runnerIP;
	}

	public Long getQualifiedCount() {
		return qualifiedCount;
	}

	public void setQualifiedCount(Long qualifiedCount) {
		this.qualifiedCount = qualifiedCount;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}

	public Integer getResultUnit() {
		return resultUnit;
	}

	public void setResultUnit(Integer resultUnit) {
		this.resultUnit = resultUnit;
	}
}
