package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.model.dto.TopicReportInstanceDto;
import com.raltafen.hubble.dataquality.service.TopicReportInstanceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints that address a report instance directly by its instance id, under
 * v1/topic-reports-instance. Finding the latest instance of a report is done in
 * TopicReportController.
 */
@RestController
@RequestMapping(value = "v1/topic-reports-instance")
@Api(value = "专题质量报告实例API")
public class TopicReportInstanceController {

    @Autowired
    private TopicReportInstanceService topicReportInstanceService;

    /**
     * All four query parameters are optional and passed through unchanged. This is the same
     * service call the latest-instance endpoint makes once it has resolved an id.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    @ApiOperation(value = "查看质量报告实例")
    public ResponseObject<TopicReportInstanceDto> getReportInstance(@ApiParam(value = "报告实例ID", required = true)
                                       @PathVariable("id") Long id,
                                       @ApiParam(value = "搜索条件(指标项名称)", required = false)
                                           @RequestParam(value = "search", required = false) String searchStr,
                                       @ApiParam(value = "指标类型, import", required = false)
                                           @RequestParam(value = "type", required = false)  String type,
                                       @ApiParam(value = "页码", required = false)
                                           @RequestParam(value = "page", required = false) Integer page,
                                       @ApiParam(value = "页尺寸", required = false)
                                           @RequestParam(value = "pageSize", required = false) Integer pageSize){

        TopicReportInstanceDto topicReportInstanceDto = topicReportInstanceService.getTopicReportInstanceDto(id, searchStr, type, page, pageSize);

        ResponseObject object = new ResponseObject<>(topicReportInstanceDto);
        return object;
    }

    @RequestMapping(value = "/{id}/export", method = RequestMethod.GET)
    @ApiOperation(value = "导出质量报告实例详情")
    public void exportReportHistory(@ApiParam(value = "报告实例ID", required = true)
                                    @PathVariable("id") Integer id){

    }

    /**
     * Deletion uses POST with a /delete suffix, as in the report controller. The response echoes
     * the path id once the service call returns without throwing.
     */
    @RequestMapping(value = "/{id}/delete", method = RequestMethod.POST)
    @ApiOperation(value = "删除报告实例")
    public ResponseObject<Integer> deleteReportHistory(@ApiParam(value = "报告实例ID", required = true)
                                    @PathVariable("id") Long id){

        topicReportInstanceService.deleteTopicReport(id);
        ResponseObject object = new ResponseObject<>(id);
        return object;
    }

}
