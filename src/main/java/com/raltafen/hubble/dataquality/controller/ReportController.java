/*
 * Exposes report operations under /reports as REST endpoints, each turning path, query or body
 * data into the arguments of one ReportService call and returning that call's result as the
 * response body. The controller keeps no state of its own beyond the injected service and a
 * logger, so requests neither depend on each other nor need any call order. Create, update and
 * delete are also tagged with AuditLogging by domain and operation.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.BaseResponse;
import cetc.chinacloud.co.onex.common.dto.ResponseList;

import com.raltafen.hubble.dataquality.annotation.AuditLogging;
import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.OperationEnum;
import com.raltafen.hubble.dataquality.model.vo.TimeVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportBackVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportInfoVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportVo;
import com.raltafen.hubble.dataquality.service.ReportService;
import com.raltafen.hubble.dataquality.utils.Utils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/reports")
@Api(value = "报告API")
public class ReportController {

    /**
     * Injected by Spring; every endpoint below delegates to this single service instance.
     */
    @Autowired
    private ReportService reportService;

    /**
     * Logger named after the runtime class; only getReports writes to it.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Deprecated
    @RequestMapping(method = RequestMethod.POST)
    @ApiOperation(value = "创建报告")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_REPORT, operationEnum = OperationEnum.DATAQUALITY_REPORT_CREATE, resourceName = "数据质量报告id", resourceIdParamIndex = -1)
    public ReportBackVo create(@ApiParam(value = "报告表单数据", required = true) @RequestBody ReportInfoVo report){

        // The JSON body bound into ReportInfoVo goes straight to the service, and the ReportBackVo
        // it returns becomes the response; unlike update and delete, no id appears in the path.
        return reportService.create(report);
    }


    /**
     * 获取报告列表
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @return
     */
    @RequestMapping(method = RequestMethod.GET)
    @ApiOperation(value = "获取报告列表")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR\n," +
                    "code=MetagridApiServerIsError,Metagrid服务异常")
    })
    public ResponseList<ReportVo> getReports(@ApiParam(value = "关键字", required = false) @RequestParam(value = "keyword", required = false) String keyword,
                                             @ApiParam("dataSetId") @RequestParam(value = "dataSetId",required = false) Integer dataSetId,
                                         @ApiParam(value = "页码", required = true) @RequestParam("pageNo") Integer pageNo,
                                         @ApiParam(value = "页尺寸", required = true) @RequestParam("pageSize") Integer pageSize){
        // Logs the raw keyword on each list request; when the parameter is omitted this prints
        // keyword=null.
        logger.info("keyword=" + keyword);
        // keyword and dataSetId may be null and are forwarded unchanged; pageNo and pageSize are
        // required, so Spring rejects a request missing either with 400 before this method runs.
        return  reportService.getReports(keyword, dataSetId, pageNo, pageSize);
    }

    /**
     * 获取指定时间的报告信息
     *
     * @param id
     * @param dateStr 格式:yyyy-MM-dd HH:mm:ss
     * @return
     */
    @Deprecated
    @RequestMapping(value = "/{id}/results", method = RequestMethod.GET)
    @ApiOperation(value = "获取报告详情")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=ReportNotExist,报告没找到")
    })
    public Map<String, Object> getReport(@ApiParam(value = "报告id", required = true) @PathVariable("id") int id,
                                              @ApiParam(value = "时间,带年月日时分秒", required = true) @RequestParam String dateStr) {

        // dateStr is required and expected as yyyy-MM-dd HH:mm:ss, e.g. 2021-03-04 10:15:00;
        // parsing is left to Utils, so how a malformed string is reported depends on that helper.
        Date date = Utils.getDateYMDHMS(dateStr);

        // The path id is passed as the task id argument together with the parsed instant, and the
        // returned map is serialized as it is.
        return reportService.findLatestJobOneByTaskId(id,date);
    }

    /**
     * 修改报告
     *
     * @param report
     * @return
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    @ApiOperation(value = "修改报告")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_REPORT, operationEnum = OperationEnum.DATAQUALITY_REPORT_UPDATE, resourceName = "数据质量报告id")
    public ReportInfoVo update(@ApiParam(value = "报告id", required = true) @PathVariable String id,
                               @ApiParam(value = "报告表单数据", required = true) @RequestBody ReportInfoVo report){

        // Here id stays a String from the path and goes to the service with the body; the
        // ReportInfoVo the service returns is sent back.
        return reportService.update(id, report);
    }

    /**
     *  删除报告
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ApiOperation(value = "删除报告")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_REPORT, operationEnum = OperationEnum.DATAQUALITY_REPORT_DELETE, resourceName = "数据质量报告id")
    public BaseResponse delete(@PathVariable @ApiParam(value = "报告id", required = true) String id){

        // Deletion runs first, and a 200 BaseResponse is built only if it returns without
        // throwing.
        reportService.delete(id);
        return new BaseResponse(HttpStatus.OK.value());
    }



    /**
     * 获取报告详情JOB的最大,最小时间
     * @param id
     * @return
     */
    @RequestMapping(value = "/{id}/date", method = RequestMethod.GET)
    @ApiOperation(value = "获取报告详情JOB的最大最小时间")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=TaskNotExist,任务不存在")
    })
    public TimeVo getMaxMinEndTime(@ApiParam(value = "报告id", required = true) @PathVariable int id){

        // id is bound as a primitive int, so a non-numeric path segment fails type conversion
        // before the service is called.
        return reportService.getMaxMinEndTime(id);
    }
}
