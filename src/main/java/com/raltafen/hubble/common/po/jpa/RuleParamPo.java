/*
 * Maps one parameter of a data-quality rule from dataquality_rule_param, linked to its rule
 * through rule_id. Each parameter has a name, description, example, JSON config string, value,
 * input frame type, parameter type, position and fixed flag. The many-to-one side here owns that
 * foreign key, so what is stored depends on setDataqualityRule and not on the rule's parameter
 * list. The nine-argument constructor fills every field except id and type.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * The persistent class for the dataquality_rule_param database table.
 * 
 */
@ApiModel("数据质量规则参数实体")
@Entity
@Table(name="dataquality_rule_param")
public class RuleParamPo implements Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
	private Integer id;

	/**
	 * Mapped as a large object column, so long text is not bound by an ordinary string column
	 * length; example uses the same mapping.
	 */
	@Lob
    @ApiModelProperty(value = "参数描述")
	private String description;
	
	@Column(name = "config")
    @ApiModelProperty(value = "参数描述合集 json字符串")
    private String config;
	
	@Lob
    @ApiModelProperty(value = "参数示例值")
	private String example;

    @ApiModelProperty(value = "参数名称")
	private String name;

	/**
	 * Together with type, this sets the parameter's position in the owning rule's loaded list,
	 * which is ordered by type and then by seqNumber.
	 */
	@Column(name = "seq_number")
    @ApiModelProperty(value = "参数序号")
	private int seqNumber;

	//bi-directional many-to-one association to Rule
	@ManyToOne
    @JoinColumn(name="rule_id")
    @ApiModelProperty(value = "所属质量规则实体")
	private RulePo dataqualityRule;
	
	
	/**
	 * Primitive int, so it is 0, the documented not-fixed value, whenever the constructor or
	 * setter does not supply it.
	 */
	@Column(name = "is_fixed")
    @ApiModelProperty(value = "是否是固定参数 1=是 0=否")
	private int isFixed;
	
    @ApiModelProperty(value = "参数值")
	private String value;
    
    @Column(name = "frame_type")
    @ApiModelProperty(value = "用户输入框类型 包含[select|input]")
    private String frameType;
    
    /**
     * Boxed and left out of the long constructor, so a parameter built that way has a null type
     * until setType is called.
     */
    @Column(name = "type")
    @ApiModelProperty(value = "参数类型：0-自定义参数，1-superset参数，2-标记参数")
    private Integer type;

    public RuleParamPo() {
    }
	
    

    /**
     * Sets the owning rule on this side only; the rule's in-memory parameter list is left
     * unchanged.
     */
    public RuleParamPo(String description, String example, String name, int seqNumber, RulePo dataqualityRule,
			int isFixed, String value, String config, String frameType) {
		this.description = description;
		this.example = example;
		this.name = name;
		this.seqNumber = seqNumber;
		this.dataqualityRule = dataqualityRule;
		this.isFixed = isFixed;
		this.value = value;
		this.config = config;
		this.frameType = frameType;
	}



	public Integer getId() {
		return this.id;
	}

	public String getDescription() {
		return this.description;
	}
	
	public String getConfig() {
        return this.config;
    }

	public String getExample() {
		return this.example;
	}

	public String getName() {
		return this.name;
	}

	public int getSeqNumber() {
		return this.seqNumber;
	}

	public RulePo getDataqualityRule() {
		return this.dataqualityRule;
	}
	
	public int getIsFixed() {
		return this.isFixed;
	}
    public String getValue() {
        return this.value;
    }
    public String getFrameType() {
    	return this.frameType;
    }

    public Integer getType() {
		return type;
	}



	public void setId(Integer id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setConfig(String config) {
        this.config = config;
    }

	public void setExample(String example) {
		this.example = example;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSeqNumber(int seqNumber) {
		this.seqNumber = seqNumber;
	}

	/**
	 * The rule written here is what sets rule_id on flush; RulePo.addDataqualityRuleParam and
	 * removeDataqualityRuleParam call this and also update the rule's list.
	 */
	public void setDataqualityRule(RulePo dataqualityRule) {
		this.dataqualityRule = dataqualityRule;
	}
	
	public void setIsFixed(int isFixed) {
		this.isFixed = isFixed;
	}

    public void setValue(String value) {
        this.value = value;
    }
    public void setFrameType(String frameType) {
		this.frameType = frameType;
	}
    
    public void setType(Integer type) {
		this.type = type;
	}
}
