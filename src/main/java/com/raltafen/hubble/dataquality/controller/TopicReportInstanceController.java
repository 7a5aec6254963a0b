/*
 * Serves report-instance endpoints under v1/topic-reports-instance: viewing one instance with
 * optional search, type and paging filters, downloading it as CSV, and deleting it. Both reads go
 * through TopicReportInstanceService.getTopicReportInstanceDto. The export calls it with every
 * filter null and flattens the indicators and their items into rows built by the csv helper.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicItemInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstanceDto;
import com.raltafen.hubble.dataquality.service.TopicReportInstanceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "v1/topic-reports-instance")
@Api(value = "专题质量报告实例API")
public class TopicReportInstanceController {

    @Autowired
    private TopicReportInstanceService topicReportInstanceService;

    /**
     * Filters are forwarded unchanged, so any omitted one reaches the service as null.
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

        return new ResponseObject<>(topicReportInstanceDto);
    }

    /**
     * The path id binds as Integer here and is widened with longValue for the lookup, while the
     * other handlers bind Long.
     */
    @RequestMapping(value = "/{id}/export", method = RequestMethod.GET)
    @ApiOperation(value = "导出质量报告实例详情")
    public void exportReportHistory(@ApiParam(value = "报告实例ID", required = true)
                                    @PathVariable("id") Integer id, HttpServletResponse response) throws IOException {
        // One CSV row per item of each indicator (what GET /{id} shows, unpaged); an indicator
        // without items still gets a row with empty item columns.
        TopicReportInstanceDto instance = topicReportInstanceService.getTopicReportInstanceDto(id.longValue(), null, null, null, null);
        // Headers must be set before getWriter is used and anything is written, since a committed
        // response ignores later header changes. The attachment disposition names the download,
        // e.g. topic-report-instance-42.csv for id 42.
        response.setContentType("text/csv;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment; filename=topic-report-instance-" + id + ".csv");
        PrintWriter writer = response.getWriter();
        // The leading U+FEFF byte-order mark lets spreadsheet programs recognise the file as
        // UTF-8, so non-ASCII names display correctly. Only the header line carries it.
        writer.println("\uFEFF" + csv("indicator", "important", "qualified", "indicatorResult", "indicatorResultUnit", "item", "totalCount", "qualifiedCount", "itemResult", "itemResultUnit"));
        for (TopicIndicatorInstanceDto indicator : instance.getIndicators()) {
            // getItems() is dereferenced directly, so every indicator supplied by the service must
            // carry a non-null item list.
            List<TopicItemInstanceDto> items = indicator.getItems().isEmpty() ? Collections.singletonList(new TopicItemInstanceDto()) : indicator.getItems();
            for (TopicItemInstanceDto item : items) {
                writer.println(csv(indicator.getName(), indicator.isImportant(), indicator.isQualified(), indicator.getResult(), indicator.getResultUnit(),
                        item.getName(), item.getTotalCount(), item.getQualifiedCount(), item.getResult(), item.getResultUnit()));
            }
        }
        // Flushing pushes the buffered rows to the client; the writer is left open for the servlet
        // container to finish the response.
        writer.flush();
    }

    /**
     * Each value is wrapped in double quotes and embedded quotes are doubled, so a name He said
     * "hi" becomes "He said ""hi""", and null becomes "". Commas and line breaks inside values
     * stay within the quoted field. Booleans and numbers go through toString, so true is written
     * as "true".
     */
    private static String csv(Object... values) {
        return Arrays.stream(values).map(v -> "\"" + (v == null ? "" : v.toString().replace("\"", "\"\"")) + "\"").collect(Collectors.joining(","));
    }

    /**
     * Echoes the path id back once deleteTopicReport returns without throwing.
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
