/*
 * Implements ZoneService4DataQuality without a real lookup: findZoneById logs that fetching the
 * zone name failed and returns null.
 */
package com.raltafen.hubble.dataquality.service.impl;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.model.vo.DataZoneVO;
import com.raltafen.hubble.dataquality.service.ZoneService4DataQuality;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;

@Component
public class ZoneServiceFallback4DataQuality implements ZoneService4DataQuality {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Callers get null rather than a ResponseObject, so they must check for null before reading a
     * status or data.
     */
    @Override
    public ResponseObject<DataZoneVO> findZoneById(@PathVariable(value = "id", required = true) int id) {
        logger.info("通过分区id获取分区名称失败");
        return null;
    }
}
