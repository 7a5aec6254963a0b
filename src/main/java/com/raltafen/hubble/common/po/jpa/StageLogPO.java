/*
 * Maps one row of the stage_log table, a record of a change to a data table's structure: the
 * table, its database or schema, its column metadata after and before the change, the operation,
 * who made it and when. The class has no logic of its own. The provider builds it through the
 * no-arg constructor and setters when reading, and callers create new rows with the constructor
 * that leaves out id. The execution record is the only association, while the data source is kept
 * as a bare whEtlJobId number.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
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

@ApiModel("元数据管理-结构变更历史记录实体")
@Entity
@Table(name = "stage_log")
public class StageLogPO implements Serializable {


	/**
	 * IDENTITY leaves id null on a new object; the database assigns it when the row is inserted
	 * and the provider copies it back into this field.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "id", unique = true, nullable = false)
	@ApiModelProperty("主键id")
	private Integer id;

	/**
	 * Stored with both date and time; length 19, the character count of yyyy-MM-dd HH:mm:ss, only
	 * matters when DDL is generated from these annotations.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "update_time", nullable = false, length = 19)
	@ApiModelProperty("更新时间")
	private Date updateTime;

	@Column(name = "type", nullable = false)
	@ApiModelProperty("所属数据源类型")
	private String type;

	/**
	 * A free string: the annotation lists CREATED, MODIFIED and DELETED, but nothing in this class
	 * restricts the value.
	 */
	@Column(name = "status", nullable = false)
	@ApiModelProperty("操作类型 包含[CREATED|MODIFIED|DELETED]")
	private String status;

	/**
	 * Unlike datasetName and parentName, this id may be null, so a row can be stored with only the
	 * table's names.
	 */
	@Column(name = "dataset_id")
	@ApiModelProperty("所属数据表id")
	private Long datasetId;

	@Column(name = "dataset_name", nullable = false)
	@ApiModelProperty("所属数据表名称")
	private String datasetName;

	@Column(name = "parent_name", nullable = false)
	@ApiModelProperty("所属数据表的数据库名或者shcema名")
	private String parentName;

	@Column(name = "dataset_alias")
	@ApiModelProperty("所属数据表的注释")
	private String datasetAlias;

	/**
	 * The mapped column name includes the square brackets as written. length 65535 sizes the
	 * column only in generated DDL and does not check values at runtime.
	 */
	@Column(name = "[schema]", length = 65535)
	@ApiModelProperty("所属数据表的当前字段元数据")
	private String schema;

	@Column(name = "previous_schema", length = 65535)
	@ApiModelProperty("所属数据表的变更前字段元数据")
	private String previousSchema;

	/**
	 * A plain number, not an association, so no data source entity is loaded with this row.
	 */
	@Column(name = "wh_etl_job_id", nullable = false)
	@ApiModelProperty("所属数据源id")
	private Integer whEtlJobId;

	@Column(name = "username", nullable = false)
	@ApiModelProperty("操作人名字")
	private String username;

	/**
	 * Many-to-one fetches eagerly by default, so reading a stage log also loads its execution
	 * record; wh_etl_exec_id may be null, leaving this field null.
	 */
	@ManyToOne
	@JoinColumn(name = "wh_etl_exec_id")
	@ApiModelProperty("所属数据源同步执行记录实体")
	private WhEtlJobExecutionPO whEtlJobExecutionPO;


	/**
	 * Builds a new, unsaved row with every column except id, which stays null for the database to
	 * assign.
	 */
	public StageLogPO(Date updateTime, String type, String status, Long datasetId, String datasetName, String parentName, String datasetAlias, String schema, String previousSchema, Integer whEtlJobId, String username, WhEtlJobExecutionPO whEtlJobExecutionPO) {
		this.updateTime = updateTime;
		this.type = type;
		this.status = status;
		this.datasetId = datasetId;
		this.datasetName = datasetName;
		this.parentName = parentName;
		this.datasetAlias = datasetAlias;
		this.schema = schema;
		this.previousSchema = previousSchema;
		this.whEtlJobId = whEtlJobId;
		this.username = username;
		this.whEtlJobExecutionPO = whEtlJobExecutionPO;
	}

	public Integer getId() {
		return id;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public Long getDatasetId() {
		return datasetId;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public String getParentName() {
		return parentName;
	}

	public String getDatasetAlias() {
		return datasetAlias;
	}

	public String getSchema() {
		return schema;
	}

	public String getPreviousSchema() {
		return previousSchema;
	}

	public Integer getWhEtlJobId() {
		return whEtlJobId;
	}

	public String getUsername() {
		return username;
	}

	public WhEtlJobExecutionPO getWhEtlJobExecutionPO() {
		return whEtlJobExecutionPO;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setDatasetId(Long datasetId) {
		this.datasetId = datasetId;
	}

	public void setDatasetName(String datasetName) {
		this.datasetName = datasetName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public void setDatasetAlias(String datasetAlias) {
		this.datasetAlias = datasetAlias;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setPreviousSchema(String previousSchema) {
		this.previousSchema = previousSchema;
	}

	public void setWhEtlJobId(Integer whEtlJobId) {
		this.whEtlJobId = whEtlJobId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWhEtlJobExecutionPO(WhEtlJobExecutionPO whEtlJobExecutionPO) {
		this.whEtlJobExecutionPO = whEtlJobExecutionPO;
	}


	/**
	 * JPA needs a no-argument constructor to create instances when it loads rows.
	 */
	public StageLogPO() {
	}

	@ConstructorProperties({"id", "updateTime", "type", "status", "datasetId", "datasetName", "parentName", "datasetAlias", "schema", "previousSchema", "whEtlJobId", "username", "whEtlJobExecutionPO"})
	public StageLogPO(Integer id, Date updateTime, String type, String status, Long datasetId, String datasetName, String parentName, String datasetAlias, String schema, String previousSchema, Integer whEtlJobId, String username, WhEtlJobExecutionPO whEtlJobExecutionPO) {
		this.id = id;
		this.updateTime = updateTime;
		this.type = type;
		this.status = status;
		this.datasetId = datasetId;
		this.datasetName = datasetName;
		this.parentName = parentName;
		this.datasetAlias = datasetAlias;
		this.schema = schema;
		this.previousSchema = previousSchema;
		this.whEtlJobId = whEtlJobId;
		this.username = username;
		this.whEtlJobExecutionPO = whEtlJobExecutionPO;
	}
}
