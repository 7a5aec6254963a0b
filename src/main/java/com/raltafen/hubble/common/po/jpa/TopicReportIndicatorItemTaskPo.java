/*
 * Maps dataquality_topic_report_indicator_item_task, pairing a task id with a checked item.
 * Several rows can point at one item through the many-to-one on item_id, while the task is kept
 * only as a raw id.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel("质量任务指标检查项与任务关联关系中间表")
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "dataquality_topic_report_indicator_item_task")
public class TopicReportIndicatorItemTaskPo {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @ApiModelProperty("主键id")
  private Long                    id;

  /**
   * Raw id with no mapped relation, so no task entity is loaded or checked.
   */
  @Column(name = "task_id")
  @ApiModelProperty("任务ID")
  private Long                    taskId;

  @ManyToOne
  @JoinColumn(name = "item_id", insertable = true, updatable = true)
  @ApiModelProperty("检查项ID")
  private TopicReportIndicatorItemPo topicReportIndicatorItem;
}
