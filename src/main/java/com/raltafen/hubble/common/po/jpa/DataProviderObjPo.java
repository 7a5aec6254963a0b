/*
 * JPA entity for data_provider_obj rows, each linking a data resource id (objId) to a resource
 * category id (providerId) with a type string. The ids are plain integers, not JPA associations,
 * so nothing here loads or cascades.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;

import javax.persistence.Basic;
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
 * 数据资源分类和数据资源的映射关系表
 **/
@ApiModel("数据资源分类和数据资源的映射关系实体")
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Entity
@Table(name = "data_provider_obj")
public class DataProviderObjPo {
    /**
     * The database assigns the id on insert through IDENTITY.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    private Integer id;
    @Column(name = "obj_id")
    private Integer objId;  // 数据资源id
    @Basic
    @Column(name = "type")
    private String type;
    @Basic
    @Column(name = "provider_id")
    private Integer providerId; // 数据资源分类的id

}
