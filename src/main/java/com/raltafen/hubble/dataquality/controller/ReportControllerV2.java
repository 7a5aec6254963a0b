/*
 * Exposes the second version of the report API under /v2/reports: creating a single report or a
 * batch, updating, and reading a report's history or its detail for one day. Each handler turns
 * request data into arguments for one ReportService call. The two read handlers first parse
 * yyyy-MM-dd strings into Date values. They turn a parse failure into a BaseException with status
 * 500 and code dateStrParseFailed. Apart from the injected service, nothing is shared between
 * requests.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.BaseResponse;
import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.annotation.AuditLogging;
import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.OperationEnum;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.vo.report.AllReportsVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportDetailV2VO;
import com.raltafen.hubble.dataquality.model.vo.report.ReportHistoryVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportInfoV2Vo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportResultVo;
import com.raltafen.hubble.dataquality.service.ReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/v2/reports")
@Api(value = "报告API")
public class ReportControllerV2 {

    /**
     * Same service type as the version-one controller; every handler here delegates to it.
     */
    @Autowired
    private ReportService reportService;

    private Logger logger = LoggerFactory.getLogger(getClass());

    //创建报告
    @PostMapping
    @ApiOperation(value = "创建报告")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_REPORT, operationEnum = OperationEnum.DATAQUALITY_REPORT_CREATE,
            resourceId = "data", resourceName = "数据质量报告id", resourceIdParamIndex = -1)
    public ResponseObject<Integer> create(@ApiParam(value = "报告表单数据", required = true) @RequestBody ReportInfoV2Vo report){

        // The service returns the new report's id, which is wrapped in a ResponseObject rather
        // than returned bare.
        Integer id = reportService.createV2(report);
        return new ResponseObject<>(id);
    }

    // 创建数据质量报告
    /**
     * 1,为没有质量报告的任务创建质量报告
     * 2,为已有的质量报告更新任务列表
     * 3,权重默认均为1
     */
    @PostMapping(value = "/all")
    @ApiOperation(value = "批量创建数据质量报告 \n" +
            " 1,为没有质量报告的任务创建质量报告 \n" +
            " 2,为已有的质量报告更新任务列表 \n" +
            " 3,权重默认均为1")
    @ResponseBody
    public List<ReportResultVo> createReports(@RequestBody AllReportsVo allReportsVo) throws Exception {

        // Any exception from the batch call propagates unchanged, since the method declares throws
        // Exception; the returned list is serialized as the body.
        return reportService.createReports(allReportsVo);
    }

    //修改报告
    @PostMapping("/{id}/put")
    @ApiOperation(value = "修改报告")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_REPORT, operationEnum = OperationEnum.DATAQUALITY_REPORT_UPDATE,
            resourceName = "数据质量报告id")
    public BaseResponse update(@ApiParam(value = "报告id", required = true)@PathVariable Integer id,
                               @ApiParam(value = "报告表单数据", required = true) @RequestBody ReportInfoV2Vo report){

        // Update uses POST on /{id}/put instead of PUT, and id is an Integer here; the service
        // call's result is not read, and a 200 BaseResponse follows once it completes.
        reportService.updateV2(id, report);
        return new BaseResponse(HttpStatus.OK.value());
    }

    //获取报告历史信息
    @GetMapping("/{id}/history")
    @ApiOperation(value = "获取报告历史数据")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=ReportNotExist,报告历史数据为找到")
    })
    public ReportHistoryVo getReportHistory(@ApiParam(value = "报告id", required = true) @PathVariable("id") int id,
                                                  @ApiParam("历史数据起始时间,格式为：年-月-日") @RequestParam(value = "startDateStr", required = false) String startDateStr,
                                                  @ApiParam("历史数据结束时间,格式为：年-月-日") @RequestParam(value = "endDateStr", required = false) String endDateStr) {

        // Each bound stays null when its parameter is omitted, and that null is passed on to the
        // service as is.
        Date startTime = null;
        Date endTime = null;
        // A new SimpleDateFormat per request is needed because instances are not thread-safe; it
        // is lenient by default, so 2021-02-30 is accepted and rolls over to 2021-03-02.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(null != startDateStr){
            try {
                // parse reads only a leading date, so trailing text such as a time after the date
                // is ignored rather than rejected.
                startTime = sdf.parse(startDateStr);
            }catch (ParseException e){
                e.printStackTrace();
                // A malformed start date becomes a 500 with code dateStrParseFailed and a message
                // quoting the input, not a 400.
                throw  new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "dateStrParseFailed","时间字符串 ："+startDateStr+  "格式异常，标准格式为: 年-月-日");
            }
        }
        if(null != endDateStr){
            try {
                // The end date follows the same parsing rules and error handling as the start
                // date.
                endTime = sdf.parse(endDateStr);
            }catch (ParseException e){
                e.printStackTrace();
                throw  new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "dateStrParseFailed","时间字符串 ："+endDateStr+  "格式异常，标准格式为: 年-月-日");
            }
        }
        // Both Date values are midnight in the server's default time zone when present.
        return reportService.getReportHistoryInfo(id, startTime, endTime);
    }



    //获取指定时间点的报告信息
    /**
     * 获取指定时间的报告信息
     *
     * @param id
     * @param DateStr 格式:yyyy-MM-dd
     * @return
     */

    @GetMapping("/{id}/detail")
    @ApiOperation(value = "获取指定时间的报告信息")
    @ApiResponses(value = {
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=ReportNotExist,报告没找到")
    })
    public ReportDetailV2VO getReportDetail(@ApiParam(value = "报告id", required = true) @PathVariable("id") int id,
                                             @ApiParam(value = "查询时间,格式为：年-月-日", required = true) @RequestParam String DateStr) {

        // DateStr is required, so Spring rejects a missing parameter with 400; a present one is
        // parsed as leniently as in the history endpoint, e.g. 2021-05-06 becomes midnight of that
        // day in the server's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date time = null;
        try {
            time = sdf.parse(DateStr);
        }catch (ParseException e){
            e.printStackTrace();
            throw  new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "dateStrParseFailed","时间字符串 ："+DateStr+  "格式异常，标准格式为: 年-月-日");
        }

        // time is always set when this line is reached, because a failed parse throws above.
        return  reportService.getReportDetail(id, time);
    }


}
