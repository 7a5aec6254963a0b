/*
 * Maps dict_view_detail rows to a JPA entity that holds only a generated id and a link to the
 * dataset it belongs to.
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
 * 〈数据表视图详情实体〉: a view detail row belonging to one dataset.
 */
@ApiModel(value = "数据表视图详情实体")
@NoArgsConstructor
@Getter
@Setter
@Entity
@Table(name = "dict_view_detail")
public class DictViewDetailPO implements Serializable {

    @ApiModelProperty(value = "主键id")
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", unique = true, nullable = false)
    private Long id;

    /**
     * Several view rows can point at one dataset through dataset_id, and that dataset is fetched
     * eagerly by default.
     */
    @ApiModelProperty(value = "所属数据表实体")
    @ManyToOne
    @JoinColumn(name = "dataset_id")
    private DictDataSetPO dictDataSetPO;

}
