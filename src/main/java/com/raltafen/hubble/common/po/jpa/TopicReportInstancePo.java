/*
 * Maps one generated instance of a topic report: the report it belongs to, its creation time and
 * the indicator instances created with it.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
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

@ApiModel("指标")
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "dataquality_topic_report_instance")
public class TopicReportInstancePo {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @ApiModelProperty("主键id")
  private Long                           id;

  /**
   * Owning side; report_id is written from this field.
   */
  @ManyToOne
  @JoinColumn(name = "report_id")
  @ApiModelProperty("专题质量报告ID")
  private TopicReportPo                  topicReport;

  @Column(name = "create_time")
  @ApiModelProperty("创建时间")
  private Date                           createTime;

  /**
   * mappedBy leaves the foreign key to the indicator instances' topicReportInstance field, while
   * cascade ALL still saves and removes them together with this instance.
   */
  @OneToMany(cascade = CascadeType.ALL, mappedBy = "topicReportInstance")
  @ApiModelProperty("报告的指标")
  private List<TopicReportIndicatorInstancePo> topicReportIndicatorInstanceList;
}
