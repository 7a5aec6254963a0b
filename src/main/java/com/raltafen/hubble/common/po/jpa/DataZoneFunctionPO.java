/*
 * Maps data_zone_function, whose only state is the embedded zone-and-function key, so each row
 * records just that one zone carries one named function.
 */
package com.raltafen.hubble.common.po.jpa;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

@ApiModel(value = "数据分区和对应功能映射实体")
@Entity
@Table(name = "data_zone_function")
public class DataZoneFunctionPO implements Serializable {

    @EmbeddedId
    private DataZoneFunctionPK dataZoneFunctionPK;

    public DataZoneFunctionPK getDataZoneFunctionPK() {
        return dataZoneFunctionPK;
    }

    public void setDataZoneFunctionPK(DataZoneFunctionPK dataZoneFunctionPK) {
        this.dataZoneFunctionPK = dataZoneFunctionPK;
    }

}
