/*
 * Maps one check item of a topic report indicator, ordered by an index within its indicator and
 * linked to the data quality tasks listed for it.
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

@ApiModel("指标检查项")
@Entity
@Table(name = "dataquality_topic_report_indicator_item")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TopicReportIndicatorItemPo {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@ApiModelProperty(value = "主键id")
	private Long id;

	/**
	 * insertable and updatable are spelled out but only repeat the defaults, so this field alone
	 * sets indicator_id on both insert and update.
	 */
	@ManyToOne
	@JoinColumn(name = "indicator_id", insertable = true, updatable = true)
	@ApiModelProperty("指标ID")
	private TopicReportIndicatorPo topicReportIndicator;

	/**
	 * index is an SQL keyword, hence the brackets.
	 */
	@Column(name = "[index]")
	@ApiModelProperty("检查项序列号")
	private Integer index;

	@Column(name = "report_id")
	@ApiModelProperty("专题质量报告ID")
	private Long reportId;

	@Column(name = "name")
	@ApiModelProperty("检查项名称")
	private String name;

	@Column(name = "[desc]")
	@ApiModelProperty("描述")
	private String desc;

	/**
	 * Each TopicReportIndicatorItemTaskPo in the list must point back through
	 * topicReportIndicatorItem for its link to be saved. Cascade ALL saves and deletes those rows
	 * together with the item.
	 */
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "topicReportIndicatorItem")
	@ApiModelProperty("关联的数据质量任务列表")
	private List<TopicReportIndicatorItemTaskPo> itemTaskList;

}
