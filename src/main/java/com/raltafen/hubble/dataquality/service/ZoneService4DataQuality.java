package com.raltafen.hubble.dataquality.service;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.model.vo.DataZoneVO;
import com.raltafen.hubble.dataquality.service.impl.ZoneServiceFallback4DataQuality;

import io.swagger.annotations.ApiParam;

import org.springframework.cloud.netflix.feign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 区域服务代理端类
 *
 *
 */
@FeignClient(value = "${zone.service.name}", fallback = ZoneServiceFallback4DataQuality.class)
public interface ZoneService4DataQuality {

	/**
	 * 通过分区ID查询
	 * 
	 * @param id
	 *            分区ID
	 * @return 返回分区信息
	 */
	@RequestMapping(value = "${zone.find.by.id}", method = RequestMethod.GET)
	ResponseObject<DataZoneVO> findZoneById(
			@ApiParam(value = "分区ID", required = true) @PathVariable(value = "id", required = true) int id);

}
