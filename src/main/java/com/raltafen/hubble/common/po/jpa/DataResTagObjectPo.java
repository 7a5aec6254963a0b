/*
 * Links a classification tag to a data resource as one data_res_tag_object row, storing both sides
 * as plain integer ids rather than entity associations. Loading a row therefore never fetches the
 * tag or resource, and the mapping checks neither one exists.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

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

@ApiModel(value = "数据资源分类和数据资源的映射关系实体")
@Entity
@Table(name = "data_res_tag_object")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DataResTagObjectPo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id")
    @ApiModelProperty(value = "主键id")
    private int id;
    /**
     * As primitives, tagId and dataResId read 0 when unset, and a null in either column cannot be
     * loaded into them.
     */
    @Basic
    @Column(name = "tag_id")
    @ApiModelProperty(value = "数据资源分类标签id")
    private int tagId;
    @Basic
    @Column(name = "data_res_id")
    @ApiModelProperty(value = "数据资源id")
    private int dataResId;
}
