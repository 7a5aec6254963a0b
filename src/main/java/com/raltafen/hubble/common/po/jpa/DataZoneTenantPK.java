/*
 * Holds the two parts of the data_zone_tenant key: the zone, stored as its data_zone_id foreign
 * key, and the tenant id string. It is embedded in DataZoneTenantPO, so the table sees two plain
 * columns and a row is identified only by the pair.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * 分区和租户的数据库联合主键，第一个字段为分区实体，第二个字段为租户id，
 * 该实体最终以内嵌形式被DataZoneTenantPO实体引用，即外部看到还是两个字段，因此在定义实体时一定要注意字段完整性，确保能唯一定位到一条数据
 */
@ApiModel("分区和租户的关系映射实体，联合主键")
@Embeddable
public class DataZoneTenantPK implements Serializable{

    /**
     * Loaded eagerly, so reading a key also reads the referenced zone row.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "data_zone_id")
    @ApiModelProperty(value = "分区实体")
    private DataZonePO dataZonePO;

    @Column(name = "tenant_id")
    @ApiModelProperty(value = "租户id")
    private String tenantId;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Transient
    public DataZonePO getDataZonePO() {
        return dataZonePO;
    }

    public void setDataZonePO(DataZonePO dataZonePO) {
        this.dataZonePO = dataZonePO;
    }
}
