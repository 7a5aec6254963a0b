package com.raltafen.hubble.dataquality.service;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorPo;
import com.raltafen.hubble.dataquality.model.dto.ItermCheckResultDto;
import com.raltafen.hubble.dataquality.model.dto.TaskAndReportDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorUpdateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportIndicatorCalResult;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstancePartDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportItermCalResult;
import com.raltafen.hubble.dataquality.model.dto.TopicReportPartDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportUpdateDto;

import java.util.List;

import org.springframework.data.domain.Sort;

/**
 * Topic report service covering reports, their indicators and their history. The list methods come
 * in both paged and unpaged overloads.
 */
public interface TopicReportService  {

    /**
     * Two overloads: one looks up by a single Long id, the other by a list of Integer task ids.
     */
    TaskAndReportDto listReports(Long groupId);

    TaskAndReportDto listReports(List<Integer> taskIds);

    /**
     * 获取专项报告列表
     *
     * @param name
     * @param order
     * @param page
     * @param size
     * @return
     */
    List<TopicReportPartDto> listReports(String name, String order, Integer page, Integer size);

    /**
     * Counts with the same name filter as the paged listReports.
     */
    Integer countReports(String name);

    /**
     * 获取专项报告详情页
     *
     * @param id
     * @return
     */
    TopicReportPartDto getReport(Long id);

    /**
     * 获取专项报告历史记录
     *
     * @param id
     * @param order
     * @param page
     * @param size
     * @return
     */
    List<TopicReportInstancePartDto> listReportHistory(Long id, String order, Integer page, Integer size);

    /**
     * Total for listReportHistory with the same report id.
     */
    Integer getReportInstanceCount(Long id);

    /**
     * 获取专项报告指标列表
     *
     * @param id
     * @return
     */
    List<TopicIndicatorDto> listReportIndicators(Long id, Integer page, Integer size);

    /**
     * 获取专项报告全部指标数量
     *
     * @param id
     * @param page
     * @return
     */
    Integer countReportIndicators(Long id, Integer page, Integer pageSize);

    /**
     * 创建专项报告
     *
     * @param dto
     * @return
     */
    Long createReport(TopicReportCreateDto dto);

    /**
     * 创建专项报告指标
     *
     * @param id
     * @param dto
     * @return
     */
    Long createReportIndicators(Long id, TopicIndicatorCreateDto dto);

    /**
     * 更新专项报告
     *
     * @param id
     * @param dto
     * @return
     */
    Long updateReport(Long id, TopicReportUpdateDto dto);

    /**
     * 更新专项报告指标
     *
     * @param id
     * @param dto
     * @return
     */
    Long updateReportIndicators(Long id, TopicIndicatorUpdateDto dto);

    /**
     * 删除专项报告
     *
     * @param id
     * @return
     */
    Long deleteReport(Long id);

    /**
     * 删除专项报告指标
     *
     * @param id
     * @return
     */
    Long deleteReportIndicators(Long id);

    /**
     * 生成专项报告历史
     *
     * @param id
     * @return
     */
    Long buildReportHistory(Long id);

    /**
     * Turns a field name and an order string into a Spring Data Sort.
     */
    org.springframework.data.domain.Sort getSort(String sortStr, String sortField);

    /**
     * 计算该指标中所有项的单位
     *
     * @param items
     * @return
     */
    Integer getItermsUnit(List<TopicReportIndicatorItemTaskInstancePo> items);

    /**
     * 计算项的总数信息
     *
     * @param items    项
     * @param resultUnit 单位
     * @return
     */
    TopicReportItermCalResult getItermsCountInfo(List<TopicReportIndicatorItemTaskInstancePo> items, Integer resultUnit);

    /**
     * 判断该项是否符合规则
     *
     * @param indicator 指标
     * @param items               项列表
     * @return
     */
    TopicReportIndicatorCalResult getIndicatorIsUpToStandard(TopicReportIndicatorPo indicator,
                                                             List<TopicReportIndicatorItemInstancePo> items);

    /**
     * Takes only the indicator, not an item list, and returns a String.
     */
    String transItermsResultToIndicatorUnit(TopicReportIndicatorPo indicator);

    /**
     * Maps an Integer operator code to its String form.
     */
    String getCalOperatorByInteger(Integer operatorInteger);

    /**
     * Unpaged overloads of listReports and listReportHistory. They take the same name or id and
     * order as the paged forms.
     */
    List<TopicReportPartDto> listReports(String name, String order);

    List<TopicReportInstancePartDto> listReportHistory(Long id, String order);

    /**
     * 校验单位是否可以比较
     *
     * @param itermsUnit
     * @param indicatorUnit
     * @return
     */
    Boolean checkUnit(Integer itermsUnit, Integer indicatorUnit);

    /**
     * 校验项是否有一个结果结果 为空
     *
     * @param items
     * @return
     */
    Integer checkIndicatorItermUnit(List<TopicReportIndicatorItemInstancePo> items);


    /**
     * Checks the item list as a whole and returns a single Boolean rather than a result for each
     * item.
     */
    Boolean checkItermsResult(List<TopicReportIndicatorItemInstancePo> items);

    /**
     * Returns an ItermCheckResultDto for the same arguments that getIndicatorIsUpToStandard takes,
     * where that method returns a TopicReportIndicatorCalResult.
     */
    ItermCheckResultDto checkIndicatorItermCondition(TopicReportIndicatorPo indicator,
                                                     List<TopicReportIndicatorItemInstancePo> items);

    /**
     * Checks a calculation string on its own, without an indicator.
     */
    Boolean checkIndicatorCalStr(String calStr);
}
