/*
 * Serves REST endpoints under v1/topic-reports for topic quality reports, their indicators and
 * their generated instances, with each handler delegating to TopicReportService. For the
 * latest-instance view, it also uses TopicReportInstanceService. List endpoints first ask the
 * service for a total count, then fetch either the whole list or a single page, and wrap the
 * result in a ResultSet whose PaginationParam carries page, page size and total. Create, edit,
 * delete and expression checks use POST, with edit and delete expressed as /put and /delete path
 * suffixes. The controller raises BaseException itself only when an expression check fails or a
 * report has no instances; other errors come from the services.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.Metadata;
import cetc.chinacloud.co.onex.common.dto.PaginationParam;
import cetc.chinacloud.co.onex.common.dto.ResponseList;
import cetc.chinacloud.co.onex.common.dto.ResponseObject;
import cetc.chinacloud.co.onex.common.dto.ResultSet;

import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.dto.ListReportDto;
import com.raltafen.hubble.dataquality.model.dto.TaskAndReportDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorUpdateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstancePartDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportPartDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportUpdateDto;
import com.raltafen.hubble.dataquality.service.TopicReportInstanceService;
import com.raltafen.hubble.dataquality.service.TopicReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "v1/topic-reports")
@Api(value = "专题质量报告API")
public class TopicReportController {

    /**
     * Used by every handler in this controller for report and indicator lookups, writes, counts
     * and instance building.
     */
    @Autowired
    private TopicReportService topicReportService;

    /**
     * Used only by getLatestReportInstance, to load the newest instance's details once its id has
     * been found through the report history.
     */
    @Autowired
    private TopicReportInstanceService topicReportInstanceService;

    /**
     * Paging is all-or-nothing: only when both page and pageSize are absent is the full list
     * returned, with -1/-1 in the metadata to mark it unpaged. If either one is given, the paged
     * overload receives both, so a request with only page=2 passes a null pageSize on.
     */
    @RequestMapping(method = RequestMethod.GET)
    @ApiOperation(value = "查看质量报告列表")
    public ResponseList<TopicReportPartDto> listReports(@ApiParam(value = "关键字", required = false)
                                         @RequestParam(value = "keyword", required = false)  String keyword,
                                         @ApiParam(value = "排序，按照最新生成时间排序,ASC/DESC")
                                         @RequestParam(value = "order", required = false) String order,
                                         @ApiParam(value = "页码", required = true)
                                         @RequestParam(value = "page", required = false) Integer page,
                                         @ApiParam(value = "页尺寸", required = true)
                                         @RequestParam(value = "pageSize", required = false) Integer pageSize){

        // Normalised before the count so that countReports and listReports receive the same
        // non-null filter value.
        if (keyword == null){
            keyword = "";
        }

        // 质量报告的总数
        Integer counts = topicReportService.countReports(keyword);

        // For page=1, pageSize=10 and 37 matching reports, the else branch returns the service's
        // page with metadata (1, 10, 37). With neither parameter, the full list comes back with
        // metadata (-1, -1, 37).
        if (page == null && pageSize ==null) {
            // 获取质量报告列表
            List<TopicReportPartDto> voList = topicReportService.listReports(keyword, order);

            Metadata metadata = new Metadata(new PaginationParam(-1, -1, counts));
            return new ResponseList<>(new ResultSet(metadata, voList));
        }else{
            List<TopicReportPartDto> voList = topicReportService.listReports(keyword, order, page, pageSize);
            Metadata metadata = new Metadata(new PaginationParam(page, pageSize, counts));
            return new ResponseList<>(new ResultSet(metadata, voList));
        }

    }

    /**
     * The service result is wrapped without any check here, so nothing in this method itself
     * produces the documented 404.
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    @ApiOperation(value = "查看质量报告")
    @ApiResponses(@ApiResponse(code = 404, message = "报告已不存在"))
    public ResponseObject<TopicReportPartDto> getReport(@ApiParam(value = "报告ID", required = true)
                                                      @PathVariable("id") Long id){

        return new ResponseObject<>(topicReportService.getReport(id));
    }

    /**
     * Uses the same all-or-nothing paging rule as listReports, but the total comes from
     * getReportInstanceCount for this report id, and no keyword filter applies. The order value
     * controls sorting by instance generation time.
     */
    @RequestMapping(value = "/{id}/history", method = RequestMethod.GET)
    @ApiOperation(value = "查看报告的历史记录")
    public ResponseList<TopicReportInstancePartDto> listReportHistory(@ApiParam(value = "报告ID", required = true)
                                                    @PathVariable("id") Long id,
                                            @ApiParam(value = "排序，按照最新生成时间排序，ASC/DESC", required = true)
                                            @RequestParam(value = "order", required = false) String order,
                                            @ApiParam(value = "页码", required = true)
                                            @RequestParam(value = "page", required = false) Integer page,
                                            @ApiParam(value = "页尺寸", required = true)
                                            @RequestParam(value = "pageSize", required = false) Integer pageSize){

        // 报告历史实例的总数
        Integer count = topicReportService.getReportInstanceCount(id);

        if (page == null && pageSize == null ){
            // 根据排序方式来查看每个历史记录，排序的字段是实例生成的时间
            List<TopicReportInstancePartDto> topicReportInstancePartDtoList =
                    topicReportService.listReportHistory(id, order);

            Metadata metadata = new Metadata(new PaginationParam(-1, -1, count));
            return new ResponseList<TopicReportInstancePartDto>(new ResultSet(metadata, topicReportInstancePartDtoList));
        }else{
            // 根据排序方式来查看每个历史记录，排序的字段是实例生成的时间
            List<TopicReportInstancePartDto> topicReportInstancePartDtoList =
                    topicReportService.listReportHistory(id, order , page, pageSize);

            Metadata metadata = new Metadata(new PaginationParam(page, pageSize, count));
            return new ResponseList<TopicReportInstancePartDto>(new ResultSet(metadata, topicReportInstancePartDtoList));
        }

    }

    /**
     * Unlike the other list endpoints, page and pageSize are bound as required request parameters,
     * so Spring rejects a request missing either one before this method runs. The count call
     * receives the same id, page and pageSize as the list call.
     */
    @RequestMapping(value = "/{id}/indicators", method = RequestMethod.GET)
    @ApiOperation(value = "查看质量报告下的指标")
    public ResponseList<TopicIndicatorDto> listReportIndicators(@ApiParam(value = "报告ID", required = true)
                                                          @PathVariable("id") Long id,
                                                      @ApiParam(value = "页码", required = false)
                                             @RequestParam("page") Integer page,
                                             @ApiParam(value = "页尺寸", required = false)
                                             @RequestParam("pageSize") Integer pageSize) {
        List<TopicIndicatorDto> list = topicReportService.listReportIndicators(id, page, pageSize);
        Integer count = topicReportService.countReportIndicators(id, page, pageSize);
        Metadata metadata = new Metadata(new PaginationParam(page, pageSize, count));
        return new ResponseList(new ResultSet(metadata, list));
    }

    /**
     * Returns the id the service assigns to the new report; no duplicate-name check is made in
     * this method.
     */
    @RequestMapping(method = RequestMethod.POST)
    @ApiOperation(value = "新增报告")
    @ApiResponses({
            @ApiResponse(code = 409, message = "已存在同名报告"),
            @ApiResponse(code = 500, message = "系统内部异常")
    })
    public ResponseObject<Long> createReport(@RequestBody TopicReportCreateDto reportCreateDto){

        Long id = topicReportService.createReport(reportCreateDto);
        return new ResponseObject<>(id);

    }

    /**
     * The path id names the report the new indicator belongs to, and the response wraps whatever
     * Long createReportIndicators returns.
     */
    @RequestMapping(value = "/{id}/indicators", method = RequestMethod.POST)
    @ApiOperation(value = "新增报告的指标")
    @ApiResponses({
            @ApiResponse(code = 409, message = "已存在同名指标或者检查项"),
            @ApiResponse(code = 500, message = "系统内部异常")
    })
    public ResponseObject<Long> createReportIndicators(@ApiParam(value = "报告ID", required = true)
                                       @PathVariable("id") Long id,
                                       @RequestBody TopicIndicatorCreateDto indicatorCreateDto){
        return  new ResponseObject<>(topicReportService.createReportIndicators(id, indicatorCreateDto));
    }


    /**
     * The whole request body is taken as the expression text. A passing check answers with a body
     * carrying the number 200. A failing check throws BaseException with code 500 and key
     * indicatorCalOperatorTestError, so clients tell success from failure by the outcome, not by a
     * boolean field.
     */
    @RequestMapping(value = "/indicators/cal-str/check", method = RequestMethod.POST)
    @ApiOperation(value = "指标测试")
    public ResponseObject<Object> checkIndicatorCalStr( @ApiParam("指标计算表达式")@RequestBody String calStr){

        Boolean checkresult= topicReportService.checkIndicatorCalStr(calStr);
        if(checkresult)
        {
            return new ResponseObject<>(200);
        }
        else
        {
            throw new BaseException(500,"indicatorCalOperatorTestError","indicatorCalOperatorTestError");
        }


    }

    /**
     * Edits are sent as POST to /{id}/put; the response wraps the Long returned by updateReport.
     */
    @RequestMapping(value = "/{id}/put", method = RequestMethod.POST)
    @ApiOperation(value = "编辑报告")
    @ApiResponses({
            @ApiResponse(code = 404, message = "报告已不存在"),
            @ApiResponse(code = 409, message = "已存在同名报告")
    })


    public ResponseObject<Long> updateReport(@ApiParam(value = "报告ID", required = true)
                                       @PathVariable("id") Long id,
                                       @RequestBody TopicReportUpdateDto reportUpdateDto) {

        return new ResponseObject<>(topicReportService.updateReport(id, reportUpdateDto));
    }

    /**
     * Here the path id is an indicator id, not a report id, which is why the route has no report
     * segment before /indicators.
     */
    @RequestMapping(value = "/indicators/{id}/put", method = RequestMethod.POST)
    @ApiOperation(value = "编辑报告的指标")
    @ApiResponses({
            @ApiResponse(code = 404, message = "指标已不存在"),
            @ApiResponse(code = 409, message = "已存在同名指标或检查项"),
            @ApiResponse(code = 500, message = "系统内部异常")
    })
    public ResponseObject<Long> updateReportIndicators(@ApiParam(value = "指标ID", required = true)
                                         @PathVariable("id") Long id,
                                @RequestBody TopicIndicatorUpdateDto indicatorUpdateDto) {
        return new ResponseObject<>(topicReportService.updateReportIndicators(id, indicatorUpdateDto));
    }


    /**
     * The response body is the requested path id, returned whenever deleteReport completes without
     * throwing, whatever it did.
     */
    @RequestMapping(value = "/{id}/delete", method = RequestMethod.POST)
    @ApiOperation(value = "删除报告")
    public ResponseObject<Long> deleteReport(@ApiParam(value = "报告ID", required = true)
                                                     @PathVariable("id") Long id){

        topicReportService.deleteReport(id);
        return new ResponseObject<>(id);
    }

    /**
     * Unlike deleteReport, this returns the service's own result instead of echoing the path id.
     */
    @RequestMapping(value = "/indicators/{id}/delete", method = RequestMethod.POST)
    @ApiOperation(value = "删除报告的指标")
    public ResponseObject<Long> deleteReportIndicators(@ApiParam(value = "指标ID", required = true)
                                       @PathVariable("id") Long id){

        return new ResponseObject<>(topicReportService.deleteReportIndicators(id));
    }

    /**
     * Invokes buildReportHistory on a GET request; each call runs the build again and returns the
     * instance id the service hands back.
     */
    @RequestMapping(value = "/{id}/build", method = RequestMethod.GET)
    @ApiOperation(value = "生成报告实例")
    public ResponseObject<Long> buildReportHistory(@ApiParam(value = "报告ID", required = true)
                                       @PathVariable("id") Long id){

        Long instanceId = topicReportService.buildReportHistory(id);
        return new ResponseObject<>(instanceId);
    }

    /**
     * Returns the newest instance's details, not an id.
     */
    @RequestMapping(value = "/{id}/instances/latest", method = RequestMethod.GET)
    @ApiOperation(value = "查询最新的报告实例")
    public ResponseObject<Long> getLatestReportInstance(@ApiParam(value = "报告ID", required = true)
                                                               @PathVariable("id") Long id,
                                                   @ApiParam(value = "搜索条件(指标项名称)", required = false)
                                                   @RequestParam(value = "search", required = false) String searchStr,
                                                   @ApiParam(value = "指标类型, import", required = false)
                                                       @RequestParam(value = "type", required = false)  String type,
                                                   @ApiParam(value = "页码", required = false)
                                                               @RequestParam(value = "page", required = false) Integer page,
                                                   @ApiParam(value = "页尺寸", required = false)
                                                               @RequestParam(value = "pageSize", required = false) Integer pageSize){

        // Fetches the full unpaged history sorted DESC and takes element 0 as the newest instance.
        // The search, type, page and pageSize values are passed on to the instance lookup, not to
        // this history query.
        List<TopicReportInstancePartDto> instances = topicReportService.listReportHistory(id, "DESC");
        if(instances != null && instances.size()>0){
            Long instanceId = instances.get(0).getId();
            TopicReportInstanceDto topicReportInstanceDto = topicReportInstanceService.getTopicReportInstanceDto(instanceId, searchStr, type, page, pageSize);
            ResponseObject object = new ResponseObject<>(topicReportInstanceDto);
            return object;
        }else{
            // Both a null and an empty history end here, so a report that has never been built
            // yields code 400 with key ReportNoInstances.
            throw new BaseException(400, "ReportNoInstances", "There is no instance under this report");
        }
    }
    /**
     * When the request body sets both groupId and taskIds, groupId wins. With neither set, the
     * handler returns null, and the response has no body.
     */
    @RequestMapping(value = "/list-all-report", method = RequestMethod.POST)
    @ApiOperation(value = "根据质量任务信息查询关联的报告详情")
    public TaskAndReportDto listReports(@RequestBody ListReportDto listReportDto){

        if (listReportDto.getGroupId()!=null){
            return topicReportService.listReports(listReportDto.getGroupId());
        }else if (listReportDto.getTaskIds() != null){
            return topicReportService.listReports(listReportDto.getTaskIds());
        }else{
            return null;
        }

    }

}
