/*
 * Implements StructuredDataService without contacting any data source, answering each call with a
 * fixed failure result. Callers get a 500 status instead of data.
 */
package com.raltafen.hubble.dataquality.service.impl;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.service.StructuredDataService;
import com.raltafen.hubble.metagrid.vo.StructuredDataInterfaceVo;
import com.raltafen.hubble.metagrid.vo.StructuredDataSetJdbcMetaDataVo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;

@Component
public class StructuredDataServiceFallback implements StructuredDataService {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Returns a null body with status 500 and, unlike the other method, logs nothing. Callers
     * reading the body must handle null.
     */
    @Override
    public ResponseEntity<List<StructuredDataInterfaceVo>> findStructuredData(List<Integer> ids, String keyword, String datasetType) {
        List<StructuredDataInterfaceVo> list = null;
        return new ResponseEntity<List<StructuredDataInterfaceVo>>(list, HttpStatus.INTERNAL_SERVER_ERROR);
    }

    /**
     * The response carries status 500, an error code and a user message, but its data is never
     * set.
     */
    @Override
    public ResponseObject<StructuredDataSetJdbcMetaDataVo> getStructuredJdbcTableMeta(@PathVariable Long dataSetID) {
        logger.error("根据表ID获取数据源信息失败!");
        ResponseObject<StructuredDataSetJdbcMetaDataVo> response = new ResponseObject<StructuredDataSetJdbcMetaDataVo>();
        response.setStatus(500);
        response.setErrorCode("InternalServerError");
        response.setUserMessage("Unable to get datasource info by table Id");
        return response;
    }
}
