/*
 * Stores one ancestor/descendant pair of tag ids from data_res_tag_tree together with the distance
 * between them, all three columns forming the composite key described by DataResTagTreePoPK. The
 * three-argument constructor builds a row in one step, and equals and hashCode both use exactly
 * those key fields.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@ApiModel(value = "数据资源分类树关系实体")
@Entity
@Getter
@Setter
@NoArgsConstructor
@IdClass(value = DataResTagTreePoPK.class)
@Table(name = "data_res_tag_tree")
public class DataResTagTreePo {
    @ApiModelProperty(value = "祖先分类ID")
    @Id
    private int ancestor;
    @ApiModelProperty(value = "后代分类ID")
    @Id
    private int descendant;

    /**
     * As a byte, distance ranges from -128 to 127.
     */
    @Id
    @Column(name = "distance")
    @ApiModelProperty(value = "祖先距离后代的距离")
    private byte distance;

    public DataResTagTreePo(int ancestor, int descendant, byte distance) {
        this.ancestor = ancestor;
        this.descendant = descendant;
        this.distance = distance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataResTagTreePo tagTreePo = (DataResTagTreePo) o;

        if (ancestor != tagTreePo.ancestor) return false;
        if (descendant != tagTreePo.descendant) return false;
        if (distance != tagTreePo.distance) return false;

        return true;
    }

    /**
     * Combines the fields as 31 * (31 * ancestor + descendant) + distance; ancestor 1, descendant
     * 4, distance 2 gives 31 * 35 + 2 = 1087.
     */
    @Override
    public int hashCode() {
        return 31 * (31 * ancestor + descendant) + distance;
    }

}
