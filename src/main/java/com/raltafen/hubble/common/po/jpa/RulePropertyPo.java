/*
 * Maps one custom name/value property of a data-quality rule from dataquality_rule_property, tied
 * to its rule through a rule_id foreign key that this side owns. Name and value use default column
 * naming. RulePo's add and remove helpers set the rule reference here to keep both sides aligned.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the dataquality_rule_property database table.
 * 
 */
@ApiModel("规则自定义属性实体")
@Entity
@Table(name="dataquality_rule_property")
public class RulePropertyPo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
	private Integer id;
	
    @ApiModelProperty(value = "属性名称")
	private String name;

    @ApiModelProperty(value = "属性值")
	private String value;
	
	//bi-directional many-to-one association to Rule
    @ManyToOne
    @JoinColumn(name="rule_id")
    @ApiModelProperty(value = "所属质量规则实体")
    private RulePo dataqualityRule;
	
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
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public RulePo getDataqualityRule() {
		return dataqualityRule;
	}
	/**
	 * Only this reference decides rule_id on flush; changing the rule's property list alone does
	 * not.
	 */
	public void setDataqualityRule(RulePo dataqualityRule) {
		this.dataqualityRule = dataqualityRule;
	}
	
}
