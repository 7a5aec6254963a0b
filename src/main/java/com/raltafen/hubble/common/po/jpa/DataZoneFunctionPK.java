/*
 * Composite key embedded by DataZoneFunctionPO, pairing a zone, joined through data_zone_id, with
 * a function name string so that the pair identifies one row. It is Serializable, as JPA requires
 * of key classes, and has a no-argument constructor so the provider can instantiate it.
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

@ApiModel(value = "数据分区和对应功能映射实体的联合主键")
@Embeddable
public class DataZoneFunctionPK implements Serializable {

    /*外键*/
    @ManyToOne(fetch= FetchType.LAZY)
    @JoinColumn(name="data_zone_id")
    @ApiModelProperty(value = "分区实体")
    private DataZonePO dataZonePO;

    @Column(name = "data_zone_function")
    @ApiModelProperty(value = "功能")
    private String dataZoneFunction;

    public String getDataZoneFunction() {
        return dataZoneFunction;
    }

    public void setDataZoneFunction(String dataZoneFunction) {
        this.dataZoneFunction = dataZoneFunction;
    }

    public DataZoneFunctionPK() {
    }

    /**
     * Fills both key parts at once; neither argument is checked for null.
     */
    public DataZoneFunctionPK(DataZonePO dataZonePO, String dataZoneFunction) {
        this.dataZonePO = dataZonePO;
        this.dataZoneFunction = dataZoneFunction;
    }

    /**
     * The zone side of the key is lazy, so its data is fetched only on first access.
     */
    public DataZonePO getDataZonePO() {
        return dataZonePO;
    }

    public void setDataZonePO(DataZonePO dataZonePO) {
        this.dataZonePO = dataZonePO;
    }

}
