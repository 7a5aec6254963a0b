package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstanceDto;

import java.util.List;

public interface TopicReportInstanceService {

   /**
    * isFilterByTime switches a time filter on or off. pageNo and pageSize are boxed Integers, so
    * callers can pass null.
    */
   List<TopicIndicatorInstanceDto> getTopicReportIndicatorInstance(Long reportId, String name, boolean isFilterByTime, Integer pageNo, Integer pageSize);

    void deleteTopicReport(Long id);

    TopicReportInstanceDto getTopicReportInstanceDto(Long id, String name, String order, Integer pageNo, Integer pageSize);

}
