/*
 * Maps the result of one check item under an indicator instance, with its qualified and total
 * counts and a result string. Rows join upward through indicator_instance_id and cascade down to
 * the task instances that point back to them.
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

@ApiModel("质量报告指标的检查项实例")
@Entity
@Table(name = "dataquality_topic_report_indicator_item_instance")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TopicReportIndicatorItemInstancePo {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty(value = "主键id")
	private Long id;

	/**
	 * This is the owning side of the link: the indicator_instance_id that gets written comes from
	 * this field, not from the parent's list.
	 */
	@ManyToOne
	@JoinColumn(name = "indicator_instance_id")
	@ApiModelProperty("指标实例ID")
	private TopicReportIndicatorInstancePo topicReportIndicatorInstance;

	/**
	 * A plain number kept beside the joined instance above, with no join to an indicator row.
	 */
	@Column(name = "indicator_id")
	@ApiModelProperty("指标ID")
	private Long indicatorId;

	@Column(name = "item_index")
	@ApiModelProperty("实例序列号")
	private Integer index;

	@Column(name = "name")
	@ApiModelProperty("检查项名称")
	private String name;

	/**
	 * The column is bracketed because desc is an SQL keyword.
	 */
	@Column(name = "[desc]")
	@ApiModelProperty("检查项描述")
	private String desc;

	@Column(name = "qualified_count")
	@ApiModelProperty("合格数据量")
	private Long qualifiedCount;

	@Column(name = "total_count")
	@ApiModelProperty("检测总数据量")
	private Long totalCount;

	@Column(name = "result")
	@ApiModelProperty("结果")
	private String result;

	@Column(name = "reslut_unit")
	@ApiModelProperty("结果单位(0-百分比 1-时间)")
	private Integer reslutUnit;

	/**
	 * Cascade ALL persists and removes the task instances together with this item. The foreign key
	 * lives on their side, so each one needs its topicReportIndicatorItemInstance back-reference
	 * set.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "topicReportIndicatorItemInstance")
	@ApiModelProperty("报告的指标")
	private List<TopicReportIndicatorItemTaskInstancePo> topicReportTaskInstanceList;

}
