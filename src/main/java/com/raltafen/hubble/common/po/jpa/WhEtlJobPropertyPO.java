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
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

/**
 * 〈数据源属性实体〉
 */
@ApiModel(value = "数据源属性实体")
@Getter
@Setter
@Entity
@Table(name = "wh_etl_job_property")
public class WhEtlJobPropertyPO implements Serializable {

    /**
     * 主键id
     */
    @ApiModelProperty(value = "主键id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Integer id;

    /**
     * 数据源同步任务唯一标识(每种数据源一个唯一的值)
     */
    @ApiModelProperty(value = "数据源同步任务唯一标识(每种数据源一个唯一的值)")
    @Column(name = "wh_etl_job_name", nullable = false, length = 127)
    private String whEtlJobName;

    /**
     * 属性名称
     */
    @ApiModelProperty(value = "属性名称")
    @Column(name = "property_name", nullable = false, length = 127)
    private String propertyName;

    /**
     * 属性值
     */
    @ApiModelProperty(value = "属性值")
    @Column(name = "property_value", length = 500)
    private String propertyValue;

    /**
     * 属性值是否为加密存储
     */
    @ApiModelProperty(value = "属性值是否为加密存储 N=否 Y=是")
    @Column(name = "is_encrypted", length = 1)
    private String isEncrypted;

    /**
     * 未使用
     */
    @ApiModelProperty(value = "未使用")
    @Column(name = "comments", length = 100)
    private String comments;

    /**
     * 所属的数据源实体
     */
    @ApiModelProperty(value = "所属的数据源实体")
    @ManyToOne
    @JoinColumn(name = "wh_etl_job_id")
    private WhEtlJobPO whEtlJobPO;
}
