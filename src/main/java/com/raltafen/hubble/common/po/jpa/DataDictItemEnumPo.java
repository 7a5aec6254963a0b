/*
 * JPA entity for one enumerated value of a dictionary item's value range, stored in
 * data_dict_item_enum and linked to its parent through dict_item_id. @DynamicInsert and
 * @DynamicUpdate make Hibernate write only non-null columns on insert and only changed columns on
 * update.
 */
package com.raltafen.hubble.common.po.jpa;

import com.fasterxml.jackson.annotation.JsonBackReference;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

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

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

/**
 * 属性-值域，枚举信息;
 */
@ApiModel("数据源字典-词条属性-值域，枚举实体")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "data_dict_item_enum")
@DynamicInsert
@DynamicUpdate
public class DataDictItemEnumPo {
    /**
     * IDENTITY means the database assigns the id on insert, so it stays null before the entity is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @ApiModelProperty("主键id")
    private Long id;

    /**
     * The Java type is Long while the column definition is int(11), so values must fit a database
     * int.
     */
    @ApiModelProperty("枚举id")
    @Column(columnDefinition = "int(11) NOT NULL COMMENT '枚举序号'")
    private Long enumId;

    @Column(columnDefinition = "varchar(255) not null comment '代码'")
    @ApiModelProperty("代码")
    private String code;

    @Column(columnDefinition = "varchar(255) not null comment '名称'")
    @ApiModelProperty("名称")
    private String name;

    @Column(columnDefinition = "varchar(255) not null comment '描述'")
    @ApiModelProperty("描述")
    private String description;

    @ManyToOne()
    @JoinColumn(name = "dict_item_id")
    @JsonBackReference
    private DataDictItemPo dataDictItemPo;

}
