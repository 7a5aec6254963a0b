/*
 * Maps the data_provider table to a JPA entity holding a provider's database-generated id, its
 * name and its code. Lombok generates the accessors and both constructors, and the no-args one is
 * what JPA uses to build instances.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 数据资源提供方; data_provider_obj.provider_id refers to it.
 */
@ApiModel("数据资源提供方实体")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "data_provider")
public class DataProviderPo {
    /**
     * With IDENTITY generation the id stays null until the row is inserted and the database
     * assigns it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    @ApiModelProperty("主键id")
    private Long id;

    @Column(name = "name")
    @ApiModelProperty("提供方名称")
    private String name;

    @Column(name = "code")
    @ApiModelProperty("提供方编码")
    private String code;

}
