package com.raltafen.hubble.dataquality.model.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 分区信息, the answer of the zone service read through ZoneService4DataQuality. Only the name
 * is used here; other properties of the answer are ignored.
 */
@ApiModel("分区信息")
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataZoneVO {

    @ApiModelProperty("分区名称")
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
