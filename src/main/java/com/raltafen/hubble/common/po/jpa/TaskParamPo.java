/*
 * Maps one parameter value of a data quality task to dataquality_task_param; the owning task is
 * reached through task_id, and seqNumber holds the parameter's position.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the dataquality_task_param database table.
 * 
 */
@ApiModel("质量任务参数实体")
@Entity
@Table(name = "dataquality_task_param")
public class TaskParamPo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty("主键id")
	private Integer id;

	/**
	 * A primitive int, so a parameter whose position is never set has position 0.
	 */
	@Column(name = "seq_number")
	@ApiModelProperty("参数序号")
	private int seqNumber;

	@Lob
	@ApiModelProperty("参数值")
	private String value;

	// bi-directional many-to-one association to TaskPo
	@ManyToOne
	@JoinColumn(name = "task_id")
	@ApiModelProperty("所属质量任务实体")
	private TaskPo dataqualityTask;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public int getSeqNumber() {
		return seqNumber;
	}

	public void setSeqNumber(int seqNumber) {
		this.seqNumber = seqNumber;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * This side owns task_id: TaskPo's parameter list is mapped by this field, so only the task
	 * set here is written to the row.
	 */
	public TaskPo getDataqualityTask() {
		return dataqualityTask;
	}

	public void setDataqualityTask(TaskPo dataqualityTask) {
		this.dataqualityTask = dataqualityTask;
	}
}
