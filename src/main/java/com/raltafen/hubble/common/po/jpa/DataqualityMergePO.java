/*
 * Maps a row of dataquality_merge to an object that pairs a database-generated merge id with a
 * batch id. Because of DynamicInsert and DynamicUpdate, Hibernate writes only non-null columns on
 * insert and only changed columns on update, so a null batchId is left out of the INSERT entirely.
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
import lombok.NoArgsConstructor;

import org.hibernate.annotations.DynamicInsert;
import org.hibernate.annotations.DynamicUpdate;

@ApiModel(value = "数据质量任务合并")
@Entity
@Table(name = "dataquality_merge")
@DynamicInsert
@DynamicUpdate
@AllArgsConstructor
@NoArgsConstructor
public class DataqualityMergePO {

    /**
     * Stays null until the entity is persisted, because with IDENTITY the database assigns the
     * value on insert.
     */
    @Id
    @Column(name = "id")
    @ApiModelProperty("合并id")
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column(name = "batch_id")
    @ApiModelProperty("批次id")
    private Long batchId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBatchId() {
        return batchId;
    }

    public void setBatchId(Long batchId) {
        this.batchId = batchId;
    }
}
