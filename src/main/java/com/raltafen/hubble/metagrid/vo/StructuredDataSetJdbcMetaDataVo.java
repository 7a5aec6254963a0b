package com.raltafen.hubble.metagrid.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 关系型数据库数据集的数据源信息, the metadata service's answer to
 * StructuredDataService.getStructuredJdbcTableMeta. Only the connection url is used here;
 * properties of the answer not listed are ignored.
 */
@ApiModel("关系型数据库数据集的数据源信息")
@JsonIgnoreProperties(ignoreUnknown = true)
public class StructuredDataSetJdbcMetaDataVo {

    @ApiModelProperty("数据源连接url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
