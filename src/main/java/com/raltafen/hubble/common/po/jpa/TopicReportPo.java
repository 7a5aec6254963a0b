/*
 * Maps the root topic quality report, which owns its indicators through a cascading one-to-many
 * list and defines equality by database id. Hibernate's DynamicInsert and DynamicUpdate make
 * inserts list only non-null columns and updates only changed ones, so unset fields take column
 * defaults on insert.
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
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel("数据质量专题报告")
@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "dataquality_topic_report")
@DynamicInsert
@DynamicUpdate
public class TopicReportPo {

  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @ApiModelProperty("主键id")
  private Long                           id;

  @Column(name = "[name]")
  @ApiModelProperty("专题报告名称")
  private String                         name;

  @Column(name = "[desc]")
  @ApiModelProperty("描述")
  private String                         desc;

  @Column(name = "create_time")
  @ApiModelProperty("创建时间")
  private Date                           createTime;

  @Column(name = "last_compute_time")
  @ApiModelProperty("最近一次报告评分时间")
  private Date                           lastComputeTime;
  

  /**
   * Saving or removing a report cascades to these indicators, but each indicator's topicReport
   * must point back for report_id to be set.
   */
  @OneToMany(cascade = CascadeType.ALL, mappedBy = "topicReport")
  @ApiModelProperty("报告的指标")
  private List<TopicReportIndicatorPo> topicReportIndicatorList;
  
  /**
   * Returns the id's int value, e.g. id 42 gives 42, or 0 while the id is null; equal objects
   * share a non-null id, so hash and equality agree.
   */
  @Override
  public int hashCode() {
	  return id == null ? 0 : Integer.parseInt(id.toString());
  }
  
  /**
   * Compares by id only: an object with a null id, such as one not yet inserted, never matches,
   * and any subclass instance with the same id does.
   */
  @Override
  public boolean equals(Object obj) {
	  if(obj instanceof TopicReportPo) {
		 TopicReportPo po = (TopicReportPo) obj;
		 return po.getId() != null && po.getId().equals(id);
	  }
	  return false;
  }
}
