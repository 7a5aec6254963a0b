/*
 * Maps dict_dataset rows to a JPA entity holding a table's names, urn, schema text, node, record
 * count and last change time. The owning data source is loaded through the wh_etl_job_id foreign
 * key, which a many-to-one fetches eagerly by default. The id is assigned by the database when the
 * row is inserted.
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
 * 〈数据表实体〉: one table of a data source (WhEtlJobPO), identified by its urn.
 */
@ApiModel(value = "数据表实体")
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "dict_dataset")
public class DictDataSetPO implements Serializable {

    @ApiModelProperty(value = "主键id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Long id;

    @ApiModelProperty(value = "数据表名称")
    @Column(name = "name")
    private String name;

    @ApiModelProperty(value = "数据表别名")
    @Column(name = "alias")
    private String alias;

    /**
     * The urn is the table's identifier apart from the generated id; this mapping sets no unique
     * constraint on it.
     */
    @ApiModelProperty(value = "数据表唯一标识urn")
    @Column(name = "urn")
    private String urn;

    /**
     * schema is a reserved word in MySQL, so the column name is quoted.
     */
    @ApiModelProperty(value = "数据表结构")
    @Column(name = "`schema`")
    private String schema;

    @ApiModelProperty(value = "数据表节点id")
    @Column(name = "node_id")
    private Long nodeId;

    /**
     * A Long, so a row count above the int range still fits.
     */
    @ApiModelProperty(value = "数据表数据量")
    @Column(name = "record_count")
    private Long recordCount;

    /**
     * Stored as seconds in an Integer, so the largest time it can hold is 2147483647 seconds after
     * the epoch.
     */
    @ApiModelProperty(value = "数据表最近修改时间 时间戳(秒)")
    @Column(name = "modified_time")
    private Integer modifiedTime;

    /**
     * 所属的数据源实体
     */
    @ApiModelProperty(value = "所属的数据源实体")
    @ManyToOne
    @JoinColumn(name = "wh_etl_job_id")
    private WhEtlJobPO whEtlJobPO;

}
