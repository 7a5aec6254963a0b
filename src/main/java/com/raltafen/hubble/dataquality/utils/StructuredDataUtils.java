/*
 * Wraps StructuredDataService.findStructuredData calls. An HTTP 500 response becomes a
 * BaseException, and the returned structured data records are reduced either to a list of integer
 * ids or to a map keyed by string id.
 */
package com.raltafen.hubble.dataquality.utils;

import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.service.StructuredDataService;
import com.raltafen.hubble.metagrid.vo.StructuredDataInterfaceVo;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public class StructuredDataUtils {

    /**
     * 返回元数据结构化id过滤处理
     */
    public static List<Integer> getDatasetIds(StructuredDataService structuredDataService, List<Integer> ids, String keyword, String datasetType) {
        List<Integer> datasetIds = new ArrayList<>();
        // An empty or null keyword skips the remote call and yields an empty list, so the incoming
        // ids are not returned as a fallback.
        if (StringUtils.isNotEmpty(keyword)) {
            ResponseEntity<List<StructuredDataInterfaceVo>> responseEntity = structuredDataService.findStructuredData(ids, keyword, datasetType);
            // Only a 500 status is treated as failure; any other status, including other errors,
            // goes on to read the body.
            if (responseEntity.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "MetagridApiServerIsError", "metagrid api server connection failed");
            } else {
                List<StructuredDataInterfaceVo> result = responseEntity.getBody();
                if (result != null && result.size() > 0) {
                    for (StructuredDataInterfaceVo vo : result) {
                        // Ids come back as strings and are parsed here; a non-numeric id throws
                        // NumberFormatException.
                        Integer id = Integer.valueOf(vo.getId());
                        datasetIds.add(id);
                    }
                }
            }
        }
        return datasetIds;
    }

    /**
     * 获取id与数据集dto的map对象
     */
    public static Map<String, StructuredDataInterfaceVo> getDatasetObjectMap(StructuredDataService structuredDataService, List<Integer> ids, String keyword, String datasetType) {
        // Unlike getDatasetIds, this calls the service even when the keyword is empty.
        ResponseEntity<List<StructuredDataInterfaceVo>> responseEntity = structuredDataService.findStructuredData(ids, keyword, datasetType);
        if (responseEntity.getStatusCode() == HttpStatus.INTERNAL_SERVER_ERROR) {
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "MetagridApiServerIsError", "metagrid api server connection failed");
        } else {
            List<StructuredDataInterfaceVo> result = responseEntity.getBody();
            return convertListToMap(result);
        }
    }

    /*
    List转化为Map
     */
    public static Map<String, StructuredDataInterfaceVo> convertListToMap(List<StructuredDataInterfaceVo> result) {
        Map<String, StructuredDataInterfaceVo> map = Maps.newHashMap();
        if (result != null && result.size() > 0) {
            for (StructuredDataInterfaceVo vo : result) {
                // A duplicate id keeps the later record. A null or empty list gives an empty map,
                // never null.
                map.put(vo.getId(), vo);
            }
        }
        return map;
    }

}
