/*
 * Spring Cloud Feign client for the metadata service named by the metagrid.server.name property,
 * with StructuredDataServiceFallback supplying results when a remote call fails. Both methods are
 * HTTP GETs whose paths are property placeholders read from configuration. The by-id path must
 * contain a dataSetID placeholder for the path variable to bind.
 */
package com.raltafen.hubble.dataquality.service;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.service.impl.StructuredDataServiceFallback;
import com.raltafen.hubble.metagrid.vo.StructuredDataInterfaceVo;
import com.raltafen.hubble.metagrid.vo.StructuredDataSetJdbcMetaDataVo;

import java.util.List;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 元数据接口
 *
 */
@FeignClient(value = "${metagrid.server.name}", fallback = StructuredDataServiceFallback.class)
public interface StructuredDataService {
	
	/**
	 * All three query parameters are optional, so callers may pass null for ids, keyword or
	 * datasetType.
	 */
	@RequestMapping(value = "${metagrid.find.dataset.request}", method = RequestMethod.GET)
	ResponseEntity<List<StructuredDataInterfaceVo>> findStructuredData(@RequestParam(required = false, value = "ids") List<Integer> ids,
                                                                     @RequestParam(value = "keyword", required = false) String keyword,
                                                                     @RequestParam(value = "datasetType", required = false) String datasetType);

	/**
	 * 根据dataSetID查询 关系性数据库的数据源信息
	 * 
	 * @param dataSetID
	 * @return 返回关系性数据库的数据源信息
	 */
	@RequestMapping(value = "${metagrid.find.dataset.by.id}", method = RequestMethod.GET)
	ResponseObject<StructuredDataSetJdbcMetaDataVo> getStructuredJdbcTableMeta(
			@PathVariable("dataSetID") Long dataSetID
	);

}
