package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstanceDto;

import java.util.List;

public interface TopicReportInstanceService {

   /**
    * isImportant switches an importance filter on or off. page and pageSize are boxed Integers, so
    * callers can pass null.
    */
   List<TopicIndicatorInstanceDto> getTopicReportIndicatorInstance(Long instanceId, String searchStr, boolean isImportant, Integer page, Integer pageSize);

    void deleteTopicReport(Long id);

    TopicReportInstanceDto getTopicReportInstanceDto(Long instanceId, String indicatorSearchStr, String type, Integer page, Integer pageSize);

}
