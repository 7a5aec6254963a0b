/*
 * Maps the result of one indicator inside a topic report instance. Each row joins its report
 * instance through report_instance_id and cascades to a list of item instances, and Lombok
 * generates the accessors and both constructors.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The all-arguments constructor takes the fields in declaration order, from id through to the item
 * list.
 */
@ApiModel("专题质量报告指标实例")
@Entity
@Table(name = "dataquality_topic_report_indicator_instance")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TopicReportIndicatorInstancePo {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty(value = "主键id")
	private Long id;

	@ManyToOne
	@JoinColumn(name = "report_instance_id")
	@ApiModelProperty("专题质量报告实例ID")
	private TopicReportInstancePo topicReportInstance;

	/**
	 * This is a bare id column, not a join, so the template row is neither loaded nor checked from
	 * here.
	 */
	@Column(name = "report_id")
	@ApiModelProperty("质量报告模板ID")
	private Long reportId;

	@Column(name = "name")
	@ApiModelProperty("指标名称")
	private String name;

	/**
	 * desc is an SQL keyword, so the column name is bracketed to keep it from being read as one.
	 */
	@Column(name = "[desc]")
	@ApiModelProperty("指标描述")
	private String desc;

	@Column(name = "is_important")
	@ApiModelProperty("是否是重点指标")
	private Integer isImportant;

	@Column(name = "result")
	@ApiModelProperty("检查结果")
	private String result;

	@Column(name = "reslut_unit")
	@ApiModelProperty("结果单位(0-百分比 1-时间)")
	private Integer reslutUnit;

	@Column(name = "calculate_template")
	@ApiModelProperty("指标计算方式")
	private String calculateTemplate;

	@Column(name = "qualified_standard")
	@ApiModelProperty("合格标准")
	private String qualifiedStandard;

	@Column(name = "qualified")
	@ApiModelProperty("是否合格:0-合格 1-不合格")
	private Integer qualified;

	/**
	 * mappedBy makes each child's topicReportIndicatorInstance field own the foreign key, so a
	 * child added here must also point back to this row. Cascade ALL carries persist and remove
	 * down to the children.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "topicReportIndicatorInstance")
	@ApiModelProperty("指标的的检查项")
	private List<TopicReportIndicatorItemInstancePo> topicReportIndicatorItemInstanceList;

}
