/*
 * Maps data_zone_tenant rows, each linking one zone to one tenant, with no columns beyond the
 * composite key.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 分区和租户的关系映射实体，组合主键为内嵌的DataZoneTenantPK
 */
@ApiModel("分区和租户的关系映射实体")
@Entity
@Table(name = "data_zone_tenant")
public class DataZoneTenantPO implements Serializable{

    /*定义分区和租户的联合主键，注意（重要）：这是我们定义在Java的实体模型层的字段，真正放进数据库的联合主键字段是分区id和租户id*/
    @EmbeddedId
    private DataZoneTenantPK dataZoneTenantPK = new DataZoneTenantPK();

    /**
     * Not null unless a caller passes null to the setter, because the field starts with an empty
     * key. Callers fill its zone and tenant through the returned object.
     */
    public DataZoneTenantPK getDataZoneTenantPK() {
        return dataZoneTenantPK;
    }

    public void setDataZoneTenantPK(DataZoneTenantPK dataZoneTenantPK) {
        this.dataZoneTenantPK = dataZoneTenantPK;
    }
}
