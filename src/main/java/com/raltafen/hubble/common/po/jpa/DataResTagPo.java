/*
 * Maps a classification tag in data_res_tag with its name, creation time, description, an unused
 * standard field and the DataZonePO it belongs to via zone_id. Lombok supplies accessors and both
 * constructors, while equals and hashCode are written by hand over the same three fields, so equal
 * tags hash alike.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.sql.Timestamp;

import javax.persistence.Basic;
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

@ApiModel(value = "数据资源分类实体")
@Entity
@Table(name = "data_res_tag")
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DataResTagPo {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "id", nullable = false)
    @ApiModelProperty(value = "主键id")
    private int id;
    @Column(name = "name")
    @ApiModelProperty(value = "分类名称")
    private String name;
    @Basic
    @Column(name = "create_time")
    @ApiModelProperty(value = "分类创建时间")
    private Timestamp createTime;

    @Column(name = "description")
    @ApiModelProperty(value = "分类描述信息")
    private String description;

    @Column(name = "standard")
    @ApiModelProperty(value = "分类标准(未使用)")
    private String standard;

    /**
     * The many-to-one keeps the default eager fetch, so loading a tag also loads its zone.
     */
    @ApiModelProperty(value = "所属分区实体")
    @ManyToOne(targetEntity =DataZonePO.class)
    @JoinColumn(name="zone_id")
    private DataZonePO dataZone;


    /**
     * Compares only id, name and createTime: two tags differing just in description, standard or
     * zone are equal. The exact-class check means an instance of a subclass never equals a plain
     * DataResTagPo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DataResTagPo tagPo = (DataResTagPo) o;

        if (id != tagPo.id) return false;
        if (name != null ? !name.equals(tagPo.name) : tagPo.name != null) return false;
        if (createTime != null ? !createTime.equals(tagPo.createTime) : tagPo.createTime != null) return false;

        return true;
    }

    /**
     * Folds id, name and createTime with multiplier 31, a null counting as 0; id 5 with both
     * fields null gives 31 * (31 * 5) = 4805.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (createTime != null ? createTime.hashCode() : 0);
        return result;
    }
}
