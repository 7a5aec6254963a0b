/*
 * Maps one row of dataquality_topic_report_indicator_item_task_instance: a single run of a task
 * under a checked-item instance, with its counts, result text, job reference and run status.
 * Lombok generates accessors and both constructors, and the all-args constructor takes fields in
 * declaration order, so reordering fields changes its parameters.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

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

@ApiModel("质量报告的任务实例")
@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
@Entity
@Table(name = "dataquality_topic_report_indicator_item_task_instance")
public class TopicReportIndicatorItemTaskInstancePo {

  /**
   * IDENTITY leaves the id null until the row is inserted and the database supplies it.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @ApiModelProperty("主键id")
  private Integer id;

  /**
   * Owning side of the link: item_instance_id is written from this field, which JPA loads eagerly
   * by default for a many-to-one.
   */
  @ManyToOne
  @JoinColumn(name = "item_instance_id")
  @ApiModelProperty("检查项实例ID")
  private TopicReportIndicatorItemInstancePo topicReportIndicatorItemInstance;

  /**
   * Plain column value, not a relation, so nothing here ties it to an item row.
   */
  @Column(name = "item_id")
  @ApiModelProperty("检查项ID")
  private Integer itemId;

  @Column(name = "name")
  @ApiModelProperty("任务名称")
  private String name;
  
  @Column(name = "[desc]")
  @ApiModelProperty("描述")
  private String desc;
  
  /**
   * Stored as given together with totalCount; this class does not derive result from the two
   * counts.
   */
  @Column(name = "qualified_count")
  @ApiModelProperty("合格数量")
  private Long qualifiedCount;
  
  @Column(name = "total_count")
  @ApiModelProperty("检查总数量")
  private Long totalCount;

  @Column(name = "result")
  @ApiModelProperty("检查结果")
  private String result;
  
  @Column(name = "result_unit")
  @ApiModelProperty("结果单位(0-百分比 1-时间)")
  private Integer resultUnit;
  

  @Column(name = "job_id")
  @ApiModelProperty("运行记录ID")
  private Long   jobId;

  @Column(name = "running_time")
  @ApiModelProperty("运行时间")
  private Date   runningTime;
  
  /**
   * Free text, so nothing in this class limits it to the listed states.
   */
  @Column(name = "running_status")
  @ApiModelProperty("作业状态 包括[ACCEPTED|SUCCEEDED|FAILED|KILLED|SUBMMITED|SUBMMITFAILED]")
  private String runningStatus;
}
