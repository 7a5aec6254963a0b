/*
 * Maps a data-quality rule from dataquality_rule: its name, description, executing class, plugin
 * and superset extension class names, supported database types, jar path and prototype. It also
 * holds three inverse one-to-many lists for the rule's parameters, custom properties and tasks.
 * Each list is mappedBy a dataqualityRule field on the child, so rule_id is written only from the
 * child side. The add and remove helpers keep both sides in step in memory by changing the list
 * and then setting or clearing the child's reference. None of the lists cascade, so children must
 * be saved separately.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * The persistent class for the dataquality_rule database table.
 * 创建质量规则表实体类
 */
@ApiModel("质量规则实体")
@Entity
@Table(name="dataquality_rule")
public class RulePo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive long with identity generation, so an unsaved rule has id 0 until insert.
	 */
	@Id
	@GeneratedValue(strategy=GenerationType.IDENTITY)
    @ApiModelProperty(value = "主键id")
	private long id;

	@Temporal(TemporalType.TIMESTAMP)
    @ApiModelProperty(value = "规则创建时间")
	@Column(name = "create_time")
	private Date createTime;

	@Lob
    @ApiModelProperty(value = "规则描述")
	private String description;
	
	/**
	 * The class names here and in the next two fields are stored as plain text; this entity never
	 * loads or checks the classes they name.
	 */
	@Column(name = "main_class")
	@ApiModelProperty(value = "规则执行类全类名")
	private String mainClass;
	
	@Column(name = "plugin_class")
    @ApiModelProperty(value = "插件实现类")
	private String pluginClass;
	
	@Column(name = "superset_extension_class")
    @ApiModelProperty(value = "superset扩展类")
	private String supersetExtensionClass;

	@Column(name = "name")
    @ApiModelProperty(value = "规则名称")
	private String name;

	/**
	 * A single string column that this class does not parse.
	 */
	@Column(name = "supported_db")
    @ApiModelProperty(value = "规则支持的数据源类型")
	private String supportedDB;
	
	@Column(name = "jar_path")
    @ApiModelProperty(value = "规则jar包存储路径")
	private String jarPath;
	
	@Column(name = "prototype")
    @ApiModelProperty(value = "规则类型 产品提供的类型包括[regularExpression|duplicateCheck|]")
	private String prototype;
	

	//bi-directional one-to-many association to RuleParams
	@OneToMany(mappedBy="dataqualityRule")
	@OrderBy("type ASC, seqNumber ASC")
    @ApiModelProperty(value = "规则参数列表实体集合")
	private List<RuleParamPo> dataqualityRuleParams;
	
	
	//bi-directional one-to-many association to RuleProperties
	@OneToMany(mappedBy="dataqualityRule")
    @ApiModelProperty(value = "自定义属性列表")
	@NotFound(action = NotFoundAction.IGNORE)
	private List<RulePropertyPo> dataqualityRuleProperties;

	//bi-directional one-to-many association to Tasks
	@OneToMany(mappedBy="dataqualityRule", fetch = FetchType.LAZY)
	private List<TaskPo> dataqualityTasks;

	public RulePo() {
	}

	/**
	 * Sets only the key and leaves all three lists null, so the add and remove helpers throw
	 * NullPointerException until the lists are set or the rule is loaded by the provider.
	 */
	public RulePo(long id) {
		this.id = id;
	}

	/**
	 * Leaves pluginClass, supersetExtensionClass and all three lists null, so the lists must be
	 * set before the add helpers are used.
	 */
	public RulePo(Date createTime, String description, String mainClass, String name, String supportedDB,
                  String jarPath, String prototype) {
		this.createTime = createTime;
		this.description = description;
		this.mainClass = mainClass;
		this.name = name;
		this.supportedDB = supportedDB;
		this.jarPath = jarPath;
		this.prototype = prototype;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMainClass() {
		return this.mainClass;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}
	
	public String getPluginClass() {
        return this.pluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.pluginClass = pluginClass;
    }
    
    public String getSupersetExtensionClass() {
        return this.supersetExtensionClass;
    }

    public void setSupersetExtensionClass(String supersetExtensionClass) {
        this.supersetExtensionClass = supersetExtensionClass;
    }

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getSupportedDB() {
		return this.supportedDB;
	}
	
	public void setSupportedDB(String supportedDB) {
		this.supportedDB = supportedDB;
	}
	
	public String getJarPath() {
		return this.jarPath;
	}
	
	public void setJarPath(String jarPath) {
		this.jarPath = jarPath;
	}
	
	public String getPrototype() {
		return this.prototype;
	}
	
	public void setPrototype(String prototype) {
		this.prototype = prototype;
	}

	public List<RuleParamPo> getDataqualityRuleParams() {
		return this.dataqualityRuleParams;
	}

	public void setDataqualityRuleParams(List<RuleParamPo> dataqualityRuleParams) {
		this.dataqualityRuleParams = dataqualityRuleParams;
	}

	/**
	 * Adds to the in-memory list first, then points the parameter at this rule; the second step is
	 * what writes rule_id on flush, because the list side is inverse. Throws NullPointerException
	 * if the list has not been set.
	 */
	public RuleParamPo addDataqualityRuleParam(RuleParamPo dataqualityRuleParam) {
		getDataqualityRuleParams().add(dataqualityRuleParam);
		dataqualityRuleParam.setDataqualityRule(this);

		return dataqualityRuleParam;
	}

	/**
	 * List removal uses equals, which RuleParamPo does not override, so only the same instance is
	 * removed. Clearing the reference sets rule_id to null on flush but keeps the row, because no
	 * orphan removal is configured.
	 */
	public RuleParamPo removeDataqualityRuleParam(RuleParamPo dataqualityRuleParam) {
		getDataqualityRuleParams().remove(dataqualityRuleParam);
		dataqualityRuleParam.setDataqualityRule(null);

		return dataqualityRuleParam;
	}
	
	
	

	public List<RulePropertyPo> getDataqualityRuleProperties() {
        return this.dataqualityRuleProperties;
    }

    public void setDataqualityRuleProperties(List<RulePropertyPo> dataqualityRuleProperties) {
        this.dataqualityRuleProperties = dataqualityRuleProperties;
    }

    /**
     * Follows the same order as addDataqualityRuleParam: add to the list, then set the owning
     * reference.
     */
    public RulePropertyPo addDataqualityRuleProperty(RulePropertyPo dataqualityRuleProperty) {
        getDataqualityRuleProperties().add(dataqualityRuleProperty);
        dataqualityRuleProperty.setDataqualityRule(this);

        return dataqualityRuleProperty;
    }

    /**
     * As with parameters, the property row remains and only its rule_id is cleared; removal
     * matches by identity because RulePropertyPo does not override equals.
     */
    public RulePropertyPo removeDataqualityRuleProperty(RulePropertyPo dataqualityRuleProperty) {
        getDataqualityRuleProperties().remove(dataqualityRuleProperty);
        dataqualityRuleProperty.setDataqualityRule(null);

        return dataqualityRuleProperty;
    }

	/**
	 * Fetched lazily, so the first access needs an open persistence context; outside one,
	 * Hibernate raises LazyInitializationException.
	 */
	public List<TaskPo> getDataqualityTasks() {
		return this.dataqualityTasks;
	}

	public void setDataqualityTasks(List<TaskPo> dataqualityTasks) {
		this.dataqualityTasks = dataqualityTasks;
	}

	/**
	 * Calls TaskPo.setDataqualityRule, so the task side carries the rule reference that is
	 * persisted.
	 */
	public TaskPo addDataqualityTask(TaskPo dataqualityTask) {
		getDataqualityTasks().add(dataqualityTask);
		dataqualityTask.setDataqualityRule(this);

		return dataqualityTask;
	}

	public TaskPo removeDataqualityTask(TaskPo dataqualityTask) {
		getDataqualityTasks().remove(dataqualityTask);
		dataqualityTask.setDataqualityRule(null);

		return dataqualityTask;
	}
}
