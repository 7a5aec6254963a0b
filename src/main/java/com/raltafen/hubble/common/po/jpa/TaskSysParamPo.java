package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A system parameter definition (for example spark.executor.memory). Its value is the default
 * copied to each task or task group; the unit is appended to the memory settings on submit.
 */
@ApiModel("质量任务系统参数实体")
@Entity
@Table(name = "dataquality_task_sysparam")
public class TaskSysParamPo implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty("主键id")
	private Integer id;

	@Column(name = "name")
	@ApiModelProperty("参数名称")
	private String name;

	@Column(name = "description")
	@ApiModelProperty("参数描述")
	private String description;

	@Column(name = "unit")
	@ApiModelProperty("参数单位")
	private String unit;

	@Column(name = "value")
	@ApiModelProperty("参数默认值")
	private String value;

	public TaskSysParamPo() {
	}

	/**
	 * Only the id is set, for use as a reference in a composite key.
	 */
	public TaskSysParamPo(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
