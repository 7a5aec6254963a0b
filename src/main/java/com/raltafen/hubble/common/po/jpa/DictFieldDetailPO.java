/*
 * Maps dict_field_detail rows to a JPA entity for one column of a dataset: its name, label, label
 * origin, position and data type. The entity links to its dataset as an association and to its
 * data source as a plain id.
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
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 〈数据表字段实体〉: one field of a dataset. is_autolabeled tracks how field_label was set (2 means
 * set by hand and kept by the automatic relabel).
 */
@ApiModel(value = "数据表字段实体")
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "dict_field_detail")
public class DictFieldDetailPO implements Serializable {

    /**
     * The key column is field_id, not id, unlike the dataset and view tables.
     */
    @ApiModelProperty(value = "主键id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "field_id", unique = true, nullable = false)
    private Long fieldId;

    /**
     * Many-to-one, so loading a field fetches its dataset by default as well.
     */
    @ApiModelProperty(value = "所属数据表实体")
    @ManyToOne
    @JoinColumn(name = "dataset_id")
    private DictDataSetPO dictDataSetPO;

    /**
     * A plain Integer column, not an association, so reading it loads no data source entity.
     */
    @ApiModelProperty(value = "所属数据源id")
    @Column(name = "wh_etl_job_id")
    private Integer whEtlJobId;

    @ApiModelProperty(value = "字段名称")
    @Column(name = "field_name")
    private String fieldName;

    @ApiModelProperty(value = "字段标签(中文名)")
    @Column(name = "field_label")
    private String fieldLabel;

    /**
     * A Short holding the origin code; only the values given in the description above carry a
     * meaning.
     */
    @ApiModelProperty(value = "字段标签是否自动生成 0=自动 2=手动设置")
    @Column(name = "is_autolabeled")
    private Short isAutolabeled;

    /**
     * Gives the field's position within its dataset; any ordering by it is done by the query, not
     * by this mapping.
     */
    @ApiModelProperty(value = "字段序号")
    @Column(name = "sort_id")
    private Integer sortId;

    @ApiModelProperty(value = "字段数据类型")
    @Column(name = "data_type")
    private String dataType;

}
