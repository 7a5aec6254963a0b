/*
 * Maps one indicator of a topic quality report: its name, calculation template, qualified standard
 * with unit and operator, and importance flag. It references its TopicReportPo through report_id
 * and owns its checked items in a cascading one-to-many list. Lombok's all-args constructor
 * follows field declaration order.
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
@Table(name = "dataquality_topic_report_indicator")
public class TopicReportIndicatorPo {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @ApiModelProperty("主键id")
  private Long                           id;

  /**
   * Owning side of the report link: report_id is written from this field, so adding an indicator
   * only to the report's list does not fill it.
   */
  @ManyToOne
  @JoinColumn(name = "report_id", insertable = true, updatable = true)
  @ApiModelProperty("专题质量报告ID")
  private TopicReportPo                  topicReport;

  /**
   * Bracketed so the column name is passed as a quoted identifier; desc below is a SQL keyword and
   * is bracketed the same way.
   */
  @Column(name = "[name]")
  @ApiModelProperty("指标名称")
  private String                         name;

  @Column(name = "[desc]")
  @ApiModelProperty("描述")
  private String                         desc;

  @Column(name = "calculate_template")
  @ApiModelProperty("指标计算方式")
  private String                         calculateTemplate;

  /**
   * Kept as text, read together with the unit and operator columns below; nothing here evaluates
   * results against it.
   */
  @Column(name = "qualified_standard_value")
  @ApiModelProperty("合格标准")
  private String                         qualifiedStandard;

  @Column(name = "create_time")
  @ApiModelProperty("创建时间")
  private Date                           createTime;

  @Column(name = "is_important")
  @ApiModelProperty("是否重点指标(0-否 1-是)")
  private Integer                        isImportant;

  @Column(name = "qualified_standard_unit")
  @ApiModelProperty("合格标准的单位，时效性单位就是:秒,分钟；完整性就是百分比")
  private Integer                       qualifiedStandardUnit;
  
  @Column(name = "qualified_standard_operator")
  @ApiModelProperty("合格标准的运算符,大于,小于,等于")
  private Integer                       qualifiedStandardOperator;
  
  /**
   * Inverse side: each item row's foreign key comes from the item's topicReportIndicator field,
   * while ALL cascades persist, merge and remove from this indicator to the listed items.
   */
  @OneToMany(cascade = CascadeType.ALL, mappedBy = "topicReportIndicator")
  @ApiModelProperty("报告的指标")
  private List<TopicReportIndicatorItemPo> topicReportIndicatorItemList;
}
