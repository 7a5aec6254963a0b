/*
 * Maps a data quality task to dataquality_task: the table it checks, the rule and parameters it
 * runs with, its cron schedule, run counters and latest status, and its links to reports, report
 * indicator items, system parameters and a group. Loading a task eagerly brings its parameters,
 * system parameters and group, and by the many-to-one default also its data source and rule. The
 * add and remove helpers update both sides of the job and parameter links, since only the child's
 * reference writes task_id. Deleting a task cascades to its jobs and parameters.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The persistent class for the dataquality_task database table.
 * 
 */
@ApiModel("数据质量任务实体")
@Entity
@Table(name = "dataquality_task")
public class TaskPo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty("主键id")
	private Integer id;

	/**
	 * Free text: the annotation lists running, inactive and terminate, but nothing in this class
	 * checks the value.
	 */
	@Column(name = "activate_status")
	@ApiModelProperty("任务执行状态 包含[running|inactive|terminate]")
	private String activateStatus;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "create_time")
	@ApiModelProperty("任务创建时间")
	private Date createTime;

	/**
	 * Stored exactly as given; this class neither parses nor validates the cron expression.
	 */
	@Column(name = "cron_str")
	@ApiModelProperty("任务调度周期 cron表达式")
	private String cronStr;

	@Column(name = "dataset_id")
	@ApiModelProperty("任务检测数据表id")
	private Integer datasetId;

	/**
	 * datasource_id holds the key of the data source entity, which is loaded with the task by the
	 * many-to-one default.
	 */
	@ManyToOne
	@JoinColumn(name = "datasource_id")
	@ApiModelProperty("任务检测数据表所属数据源实体")
	private WhEtlJobPO whEtlJobPO;

	@Column(name = "dataset_type")
	@ApiModelProperty("任务检测表所属数据源类型")
	private String datasetType;

	@Lob
	@ApiModelProperty("任务标书")
	private String description;

	/**
	 * The four counters are primitive ints, so a new task starts at 0 for each; they change only
	 * through the constructor or setters, and nothing here derives one from another.
	 */
	@Column(name = "job_execution_count")
	@ApiModelProperty("任务执行总数")
	private int jobExecutionCount;

	@Column(name = "job_failure_count")
	@ApiModelProperty("任务执行失败次数")
	private int jobFailureCount;

	/**
	 * The annotation documents 1 while a check is running and 0 otherwise; nothing in this class
	 * enforces that range.
	 */
	@Column(name = "job_running_count")
	@ApiModelProperty("任务运行数(启动的任务 正在执行检测为1 未执行检测为0)")
	private int jobRunningCount;

	@Column(name = "job_succeed_count")
	@ApiModelProperty("任务执行成功次数")
	private int jobSucceedCount;

	@Column(name = "name")
	@ApiModelProperty("任务名称")
	private String name;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time")
	@ApiModelProperty("任务更新时间")
	private Date updateTime;

	// bi-directional many-to-one association to JobPo
	@OneToMany(mappedBy = "dataqualityTask", cascade = CascadeType.REMOVE)
	@ApiModelProperty("任务的执行历史实体列表")
	private List<JobPo> dataqualityJobs;

	// many-to-one association to RulePo
	@ManyToOne
	@JoinColumn(name = "rule_id")
	@ApiModelProperty("任务所用的规则实体")
	private RulePo dataqualityRule;

	// bi-directional many-to-one association to TaskParamPo
	@OneToMany(mappedBy = "dataqualityTask", cascade = CascadeType.REMOVE, fetch = FetchType.EAGER)
	@ApiModelProperty("任务参数实体列表")
	private List<TaskParamPo> dataqualityTaskParams;

	@Column(name = "latest_job_status")
	@ApiModelProperty("最后一次任务执行情况")
	private String latestJobStatus;

	@Column(name = "zone_id")
	@ApiModelProperty("任务检测数据表所属分区id")
	private Integer zoneId;

	// many-to-many association to ReportPo
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH })
	@JoinTable(name = "dataquality_report_task", joinColumns = {
			@JoinColumn(name = "task_id", referencedColumnName = "id") }, inverseJoinColumns = {
					@JoinColumn(name = "report_id", referencedColumnName = "id") })
	@ApiModelProperty("任务的质量资源报告实体列表")
	private List<ReportPo> dataqualityReports;

	/**
	 * Every cascade but REMOVE: saving a task saves new items, and deleting a task deletes only the
	 * join rows, since an item may be linked to other tasks. dataqualityReports is mapped the same
	 * way.
	 */
	@ManyToMany(cascade = { CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH })
	@JoinTable(name = "dataquality_topic_report_indicator_item_task", joinColumns = {
			@JoinColumn(name = "task_id", referencedColumnName = "id") }, inverseJoinColumns = {
					@JoinColumn(name = "item_id", referencedColumnName = "id") })
	@ApiModelProperty("任务的质量报告专题实体列表")
	private List<TopicReportIndicatorItemPo> topicReportIndicatorItemList;

	// 跟数据质量任务建立双向关联关系
	@OneToMany(mappedBy = "id.dqTask", fetch = FetchType.EAGER)
	@ApiModelProperty("任务的系统参数实体列表")
	private Set<TaskSysParamValuePo> sysParams;

	@Column(name = "dataset_url")
	@ApiModelProperty("任务检测的数据表url")
	private String datasetUrl;

	/**
	 * A primitive int, so a task built without the full constructor reads as 0, the
	 * manual-creation code named in the annotation.
	 */
	@Column(name = "create_by")
	@ApiModelProperty("任务创建类型 0=手动创建 1=数据资源中根据规划创建")
	private int createBy;

	/**
	 * EAGER is also the many-to-one default; group_id may be null, leaving group null.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(name = "group_id")
	@ApiModelProperty("任务所属任务组")
	private DataqualityGroupPO group;

	/**
	 * JPA needs this no-argument constructor to build instances when loading rows; the collections
	 * stay null until the provider fills them.
	 */
	public TaskPo() {
	}

	/**
	 * Leaves id, latestJobStatus, group and every collection unset, so the add helpers throw
	 * NullPointerException on such an object until the lists are set.
	 */
	public TaskPo(String name, String description, String activateStatus, Integer datasetId, String datasetType,
			RulePo dataqualityRule, String cronStr, Date createTime, Date updateTime, int jobExecutionCount,
			int jobFailureCount, WhEtlJobPO whEtlJobPO, Integer zoneId, int jobRunningCount, int jobSucceedCount,
			String datasetUrl, int createBy) {
		this.activateStatus = activateStatus;
		this.createTime = createTime;
		this.cronStr = cronStr;
		this.datasetId = datasetId;
		this.whEtlJobPO = whEtlJobPO;
		this.datasetType = datasetType;
		this.description = description;
		this.jobExecutionCount = jobExecutionCount;
		this.jobFailureCount = jobFailureCount;
		this.jobRunningCount = jobRunningCount;
		this.jobSucceedCount = jobSucceedCount;
		this.name = name;
		this.updateTime = updateTime;
		this.dataqualityRule = dataqualityRule;
		this.zoneId = zoneId;
		this.datasetUrl = datasetUrl;
		this.createBy = createBy;
	}

	public WhEtlJobPO getWhEtlJobPO() {
		return whEtlJobPO;
	}

	public void setWhEtlJobPO(WhEtlJobPO whEtlJobPO) {
		this.whEtlJobPO = whEtlJobPO;
	}

	/**
	 * Carries only the id; every other reference is null and every counter 0.
	 */
	public TaskPo(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getActivateStatus() {
		return this.activateStatus;
	}

	public void setActivateStatus(String activateStatus) {
		this.activateStatus = activateStatus;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getCronStr() {
		return this.cronStr;
	}

	public void setCronStr(String cronStr) {
		this.cronStr = cronStr;
	}

	public Integer getDatasetId() {
		return this.datasetId;
	}

	public void setDatasetId(Integer datasetId) {
		this.datasetId = datasetId;
	}

	public String getDatasetType() {
		return datasetType;
	}

	public void setDatasetType(String datasetType) {
		this.datasetType = datasetType;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getJobExecutionCount() {
		return this.jobExecutionCount;
	}

	public void setJobExecutionCount(int jobExecutionCount) {
		this.jobExecutionCount = jobExecutionCount;
	}

	public int getJobFailureCount() {
		return this.jobFailureCount;
	}

	public void setJobFailureCount(int jobFailureCount) {
		this.jobFailureCount = jobFailureCount;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Date getUpdateTime() {
		return this.updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * cascade REMOVE deletes every job row of the task along with it. The list is the mapped-by
	 * side, so changing it alone writes nothing unless each job's task is set too, as
	 * addDataqualityJob does.
	 */
	public List<JobPo> getDataqualityJobs() {
		return this.dataqualityJobs;
	}

	public void setDataqualityJobs(List<JobPo> dataqualityJobs) {
		this.dataqualityJobs = dataqualityJobs;
	}

	public int getJobRunningCount() {
		return jobRunningCount;
	}

	public void setJobRunningCount(int jobRunningCount) {
		this.jobRunningCount = jobRunningCount;
	}

	public int getJobSucceedCount() {
		return jobSucceedCount;
	}

	public void setJobSucceedCount(int jobSucceedCount) {
		this.jobSucceedCount = jobSucceedCount;
	}

	/**
	 * Adds to the in-memory list, then sets the job's task, which is the side that writes task_id;
	 * with only the first step the link would not be saved.
	 */
	public JobPo addDataqualityJob(JobPo dataqualityJob) {
		getDataqualityJobs().add(dataqualityJob);
		dataqualityJob.setDataqualityTask(this);

		return dataqualityJob;
	}

	/**
	 * Clears both sides; without orphan removal the job row is not deleted, and a managed job is
	 * saved with a null task_id on flush.
	 */
	public JobPo removeDataqualityJob(JobPo dataqualityJob) {
		getDataqualityJobs().remove(dataqualityJob);
		dataqualityJob.setDataqualityTask(null);

		return dataqualityJob;
	}

	/**
	 * Joined through rule_id with no cascade, so the rule must already be saved when the task is
	 * saved.
	 */
	public RulePo getDataqualityRule() {
		return this.dataqualityRule;
	}

	public void setDataqualityRule(RulePo dataqualityRule) {
		this.dataqualityRule = dataqualityRule;
	}

	/**
	 * Fetched eagerly with the task and deleted with it; as with jobs, TaskParamPo.dataqualityTask
	 * owns task_id.
	 */
	public List<TaskParamPo> getDataqualityTaskParams() {
		return this.dataqualityTaskParams;
	}

	public void setDataqualityTaskParams(List<TaskParamPo> dataqualityTaskParams) {
		this.dataqualityTaskParams = dataqualityTaskParams;
	}

	/**
	 * Same two-sided update as addDataqualityJob; seqNumber is not assigned here, so the caller
	 * sets the position.
	 */
	public TaskParamPo addDataqualityTaskParam(TaskParamPo dataqualityTaskParam) {
		getDataqualityTaskParams().add(dataqualityTaskParam);
		dataqualityTaskParam.setDataqualityTask(this);

		return dataqualityTaskParam;
	}

	public TaskParamPo removeDataqualityTaskParam(TaskParamPo dataqualityTaskParam) {
		getDataqualityTaskParams().remove(dataqualityTaskParam);
		dataqualityTaskParam.setDataqualityTask(null);

		return dataqualityTaskParam;
	}

	/**
	 * The task side declares the join table, so edits to this list insert or delete
	 * dataquality_report_task rows pairing task_id with report_id.
	 */
	public List<ReportPo> getDataqualityReports() {
		return dataqualityReports;
	}

	public void setDataqualityReports(List<ReportPo> dataqualityReports) {
		this.dataqualityReports = dataqualityReports;
	}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getLatestJobStatus() {
		return latestJobStatus;
	}

	public void setLatestJobStatus(String latestJobStatus) {
		this.latestJobStatus = latestJobStatus;
	}

	public Integer getZoneId() {
		return zoneId;
	}

	public void setZoneId(Integer zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * Mapped by the dqTask reference inside TaskSysParamValuePo's id, so the task is part of each
	 * value's key; with no cascade, these rows are neither saved nor deleted with the task.
	 */
	public Set<TaskSysParamValuePo> getSysParams() {
		return sysParams;
	}

	public void setSysParams(Set<TaskSysParamValuePo> sysParams) {
		this.sysParams = sysParams;
	}

	public String getDatasetUrl() {
		return datasetUrl;
	}

	public void setDatasetUrl(String datasetUrl) {
		this.datasetUrl = datasetUrl;
	}

	public int getCreateBy() {
		return createBy;
	}

	public void setCreateBy(int createBy) {
		this.createBy = createBy;
	}

	public DataqualityGroupPO getGroup() {
		return group;
	}

	public void setGroup(DataqualityGroupPO group) {
		this.group = group;
	}

	public List<TopicReportIndicatorItemPo> getTopicReportIndicatorItemList() {
		return topicReportIndicatorItemList;
	}

	public void setTopicReportIndicatorItemList(List<TopicReportIndicatorItemPo> topicReportIndicatorItemList) {
		this.topicReportIndicatorItemList = topicReportIndicatorItemList;
	}
}
