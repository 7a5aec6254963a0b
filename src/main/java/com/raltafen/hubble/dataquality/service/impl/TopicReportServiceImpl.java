/*
 * Manages topic reports, each a tree of indicators, check items and links to quality tasks,
 * through Spring Data repositories: it lists, counts, creates, updates and deletes these
 * definitions and turns them into DTOs. buildReportHistory copies the whole tree into instance
 * records. For each linked task it takes the last succeeded job, reduces the jobs of a check item
 * to one result, and judges each indicator by filling its #name# template and evaluating it with a
 * JavaScript engine against the indicator's standard. checkIndicatorCalStr validates templates
 * before they are written, and isArithmeticExpression limits every string passed to eval to
 * digits, operators and comparisons. The task- and group-based listReports overloads gather the
 * ordinary and topic reports linked to given tasks, then prune each topic tree down to those
 * tasks.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.dao.jpa.TRIndicatorInstanceRepository;
import com.raltafen.hubble.common.dao.jpa.TRIndicatorItemRepository;
import com.raltafen.hubble.common.dao.jpa.TRIndicatorItemTaskRepository;
import com.raltafen.hubble.common.dao.jpa.TRIndicatorRepository;
import com.raltafen.hubble.common.dao.jpa.TRInstanceRepository;
import com.raltafen.hubble.common.dao.jpa.TRRepository;
import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.ReportPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemPo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskPo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorPo;
import com.raltafen.hubble.common.po.jpa.TopicReportInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportPo;
import com.raltafen.hubble.dataquality.config.Constant;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.dto.ItermCheckResultDto;
import com.raltafen.hubble.dataquality.model.dto.ReportDto;
import com.raltafen.hubble.dataquality.model.dto.TaskAndReportDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorDto;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorUpdateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicItemCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicItemDto;
import com.raltafen.hubble.dataquality.model.dto.TopicItemUpdateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportCreateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportIndicatorCalResult;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstancePartDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportItermCalResult;
import com.raltafen.hubble.dataquality.model.dto.TopicReportPartDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportUpdateDto;
import com.raltafen.hubble.dataquality.model.dto.TopicTaskDto;
import com.raltafen.hubble.dataquality.service.TopicReportService;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring runs each public method called through the bean proxy in one transaction that rolls back
 * on any Exception, checked or not. So when a later save in createReportIndicators or
 * updateReportIndicators fails and is turned into a BaseException, rows written earlier in the
 * same call are undone as well.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class TopicReportServiceImpl implements TopicReportService {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Injected data access: the TR repositories hold report definitions and their saved instances,
     * while taskDao and jobDao supply the quality tasks and their job runs.
     */
    @Autowired
    private TRRepository topicReportRepository;
    @Autowired
    private TRIndicatorRepository topicReportIndicatorRepository;
    @Autowired
    private TRIndicatorItemRepository topicReportIndicatorItemRepository;
    @Autowired
    private TRIndicatorItemTaskRepository topicReportIndicatorItemTaskRepository;
    @Autowired
    private TRInstanceRepository topicReportInstanceRepository;
    @Autowired
    private TRIndicatorInstanceRepository tRIndicatorInstanceRepository;
    @Autowired
    private TaskDao taskDao;
    @Autowired
    private JobDao jobDao;

    /**
     * 列出所有专题报告
     *
     * @param keyword
     * @param order
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public List<TopicReportPartDto> listReports(String keyword, String order, Integer page, Integer pageSize) {
        List<TopicReportPo> reports = null;
        // page is 1-based and becomes a row offset for the repository query, so page 3 with
        // pageSize 10 skips 20 rows. Any order other than ASC in any case, null included, uses the
        // descending query.
        if ("ASC".equalsIgnoreCase(order)) {
            reports = topicReportRepository.listReportASC(keyword, (page - 1) * pageSize, pageSize);
        } else {
            reports = topicReportRepository.listReportDESC(keyword, (page - 1) * pageSize, pageSize);
        }
        List<TopicReportPartDto> dtos = new ArrayList<>();
        // A null list from the repository yields an empty result instead of failing.
        if (reports != null) {
            for (TopicReportPo po : reports) {
                dtos.add(topicReportPo2TopicReportPartDto(po));
            }
        }
        return dtos;
    }

    /**
     * 统计专题报告数量
     *
     * @param keyword
     * @return
     */
    @Override
    public Integer countReports(String keyword) {
        // Returns the total to pair with the paged listReports; keyword is passed to the
        // repository count unchanged.
        return topicReportRepository.countReport(keyword);
    }

    /**
     * 获取报告
     *
     * @param id
     * @return
     */
    @Override
    public TopicReportPartDto getReport(Long id) {
        TopicReportPo po = topicReportRepository.findOne(id);
        // A missing id becomes a BaseException carrying HTTP 404 instead of a null return.
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "404", "\u62a5\u544a\u5df2\u4e0d\u5b58\u5728");
        }
        return topicReportPo2TopicReportPartDto(po);
    }

    /**
     * topicReportPo转topicReportPartDto
     *
     * @param po
     * @return
     */
    private TopicReportPartDto topicReportPo2TopicReportPartDto(TopicReportPo po) {
        // Each call makes four repository queries, or six once the report has a built instance, so
        // listing many reports costs several queries per row. createTime must be non-null, because
        // getTime is called on it directly.
        TopicReportPartDto dto = new TopicReportPartDto();
        dto.setCreateTime(po.getCreateTime()
                .getTime());
        dto.setDescription(po.getDesc());
        dto.setReportInstanceCount(topicReportRepository.countReportHistory(po.getId()));
        dto.setId(po.getId());
        dto.setIndicatorsCount(po.getTopicReportIndicatorList()
                .size());
        // Zero means the report has never been computed; buildReportHistory sets this time through
        // updateCalTime.
        dto.setLatestBulidTime(po.getLastComputeTime() == null ? 0 : po.getLastComputeTime()
                .getTime());
        dto.setLatestReportInstanceId(topicReportRepository.getLatestHistoryId(po.getId()));
        dto.setName(po.getName());
        dto.setTaskCount(topicReportRepository.countTask(po.getId()));
        dto.setUnqualifiedIndicatorsCount(null);
        // With no history instance, the unqualified count stays null and the indicator count is
        // the number of current definitions. Once an instance exists, both counts come from the
        // latest instance instead. For example, 5 defined indicators and a latest instance with 4
        // indicator rows, 1 of them unqualified, give 4 and 1.
        if (dto.getLatestReportInstanceId() != null) {
            int indicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_Id(dto.getLatestReportInstanceId());
            int unqualifiedIndicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndQualified(dto.getLatestReportInstanceId(), Constant.UNQUALIFIED);
            dto.setIndicatorsCount(indicatorCount);
            dto.setUnqualifiedIndicatorsCount(unqualifiedIndicatorCount);
        }
        List<Integer> topicReportTaskGroupIds = topicReportRepository.getTopicReportTaskGroupIds(po.getId());
        dto.setTaskGropIds(topicReportTaskGroupIds);
        return dto;
    }

    /**
     * 对sort进行封装
     *
     * @param sortStr
     * @return
     */
    @Override
    public Sort getSort(String sortStr, String sortField) {
        Sort sort = null;
        // Only asc or desc, in any case, are accepted. Anything else, null included, throws a
        // BaseException with status 500, so callers that pass the order straight through report a
        // bad order as a 500.
        if ("desc".equalsIgnoreCase(sortStr)) {
            sort = new Sort(Sort.Direction.DESC, sortField);
        } else if ("asc".equalsIgnoreCase(sortStr)) {
            sort = new Sort(Sort.Direction.ASC, sortField);
        } else {
            throw new BaseException(500, "TopicReportSortStrError", "\u4e13\u9898\u62a5\u544a\u6392\u5e8f\u5b57\u6bb5\u9519\u8bef");
        }
        return sort;
    }

    /**
     * 获取专题计算历史
     * 每个专题报告下都有计算历史，按创建时间排序
     *
     * @param id
     * @param order
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public List<TopicReportInstancePartDto> listReportHistory(Long id, String order, Integer page, Integer pageSize) {
        List<TopicReportInstancePartDto> topicReportInstancePartDtoList = new ArrayList<>();
        // Sorts on the instance's createTime property. The order must be asc or desc, or getSort
        // throws. PageRequest is 0-based, so the 1-based page is reduced by one.
        Sort sort = this.getSort(order, "createTime");
        Pageable pageable = new PageRequest(page - 1, pageSize, sort);
        Specification<TopicReportInstancePo> userSpecification = new Specification<TopicReportInstancePo>() {
            @Override
            public Predicate toPredicate(Root<TopicReportInstancePo> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                // Filters on the id of the topicReport association, so only instances of the given
                // report are paged.
                Predicate reportIdPredicate = criteriaBuilder.equal(root.get("topicReport").get("id"), id);
                return criteriaBuilder.and(reportIdPredicate);
            }
        };
        // 根据查询条件 分页查询专题报告计算历史
        Page<TopicReportInstancePo> instancePage = this.topicReportInstanceRepository.findAll(userSpecification, pageable);
        // getContent holds only the requested page; the total for paging comes separately from
        // getReportInstanceCount.
        List<TopicReportInstancePo> instanceList = instancePage.getContent();
        // 分离每个专题报告计算历史，封装返回给前台的专题报告历史
        for (TopicReportInstancePo tRInstancePo : instanceList) {
            Long instanceId = tRInstancePo.getId();
            /**
             * id: Long
             * taskCount: Int    指标下所有检查项关联的任务数
             * 重要指标数: Int
             * 不合格重要指标数: Int
             * 指标数: Int
             * 不合格指标数:Int
             * instanceBuildTime: Long
             */
            TopicReportInstancePartDto topicReportInstancePartDto = new TopicReportInstancePartDto();
            // id
            topicReportInstancePartDto.setId(instanceId);
            // Build time is the instance's createTime in epoch milliseconds, set when
            // buildReportHistory saved it.
            topicReportInstancePartDto.setInstanceBuildTime(tRInstancePo.getCreateTime().getTime());
            //重要指标数
            int importantIndicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndIsImportant(instanceId, Constant.IMPORTANT_INDICATOR);
            // 指标总数
            int indicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_Id(instanceId);
            //不合格重要指标数
            int unqualifiedImportantIndicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndIsImportantAndQualified(instanceId, Constant.IMPORTANT_INDICATOR, Constant.UNQUALIFIED);
            //不合格指标数
            int unqualifiedIndicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndQualified(instanceId, Constant.UNQUALIFIED);
            // These counts are queries over the indicator instance rows saved with this one
            // instance, not over the current definitions. Together with the task count below, each
            // listed instance costs five extra queries.
            topicReportInstancePartDto.setUnqualifiedIndicatorsCount(unqualifiedIndicatorCount);
            topicReportInstancePartDto.setUnqualifiedImportIndicatorsCount(unqualifiedImportantIndicatorCount);
            topicReportInstancePartDto.setImportIndicatorsCount(importantIndicatorCount);
            topicReportInstancePartDto.setIndicatorsCount(indicatorCount);

            // 专题报告历史计算关联的专题计算任务数目
            int taskCount = this.topicReportInstanceRepository.getTopicReportInstanceTaskCount(instanceId);
            topicReportInstancePartDto.setTaskCount(taskCount);

            topicReportInstancePartDtoList.add(topicReportInstancePartDto);
        }
        return topicReportInstancePartDtoList;
    }

    /**
     * 统计报告历史总数 供于前台分页使用
     *
     * @param id
     * @return
     */
    @Override
    public Integer getReportInstanceCount(Long id) {
        Specification<TopicReportInstancePo> userSpecification = new Specification<TopicReportInstancePo>() {
            @Override
            public Predicate toPredicate(Root<TopicReportInstancePo> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                Predicate reportIdPredicate = criteriaBuilder.equal(root.get("topicReport").get("id"), id);
                return criteriaBuilder.and(reportIdPredicate);
            }
        };
        // Loads every matching instance and returns the list size. It uses the same report-id
        // filter as listReportHistory, so the total matches its pages.
        List<TopicReportInstancePo> instances = this.topicReportInstanceRepository.findAll(userSpecification);
        return instances.size();
    }

    /**
     * 取出指标 (分页)
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public List<TopicIndicatorDto> listReportIndicators(Long id, Integer page, Integer pageSize) {
        // Same 1-based page-to-offset conversion as listReports, filtered by report id.
        List<TopicReportIndicatorPo> indicators = topicReportIndicatorRepository.listReportIndicator(id, (page - 1) * pageSize, pageSize);
        List<TopicIndicatorDto> dtos = new ArrayList<>();
        if (indicators != null) {
            for (TopicReportIndicatorPo po : indicators) {
                dtos.add(topicReportIndicatorPo2TopicIndicatorDto(po));
            }
        }
        return dtos;
    }

    /**
     * Builds the indicator DTO with its check items in ascending item index and, for each item,
     * its linked tasks with name, group and last scheduled run. Every linked task id must resolve
     * through taskDao, because the returned TaskPo and its group are dereferenced without a null
     * check. Each linked task costs two DAO lookups.
     */
    private TopicIndicatorDto topicReportIndicatorPo2TopicIndicatorDto(TopicReportIndicatorPo po) {
        TopicIndicatorDto dto = new TopicIndicatorDto();
        dto.setCalculateTemplate((po.getCalculateTemplate()));
        dto.setDescription(po.getDesc());
        dto.setId(po.getId());
        // A null isImportant reads as not important; otherwise only a value equal to
        // Constant.IMPORTANT_INDICATOR counts as important.
        dto.setImportant(po.getIsImportant() == null ? false : po.getIsImportant().equals(Constant.IMPORTANT_INDICATOR));
        dto.setItemCount(po.getTopicReportIndicatorItemList() == null ? 0 : po.getTopicReportIndicatorItemList().size());
        //进一步处理指标
        dto.setItems(null);
        if (po.getTopicReportIndicatorItemList() != null) {
            // The TreeMap keyed by item index yields items in ascending order, so indexes 3, 1, 2
            // come out as 1, 2, 3. Items sharing an index keep only the last one put, while
            // itemCount above still counts all of them. Under natural ordering every index must be
            // non-null.
            TreeMap<Integer, TopicItemDto> sortedItems = new TreeMap<>();
            List<TopicItemDto> items = new ArrayList<>();
            for (TopicReportIndicatorItemPo itemPo : po.getTopicReportIndicatorItemList()) {
                TopicItemDto itemDto = new TopicItemDto();
                itemDto.setId(itemPo.getId());
                itemDto.setName(itemPo.getName());
                itemDto.setTaskCount(itemPo.getItemTaskList() == null ? 0 : itemPo.getItemTaskList().size());
                itemDto.setTaskName(null);
                itemDto.setDesc(itemPo.getDesc());
                itemDto.setItemIndex(itemPo.getIndex());
                //检查项下挂的专题计算任务
                if (itemPo.getItemTaskList() != null) {
                    List<TopicTaskDto> taskDtos = new ArrayList<>();
                    for (TopicReportIndicatorItemTaskPo taskPo : itemPo.getItemTaskList()) {
                        TopicTaskDto taskDto = new TopicTaskDto();
                        // Task ids are stored as Long but the DAO takes Integer, so the value is
                        // converted through its decimal text.
                        TaskPo task = taskDao.getTaskById(Integer.valueOf(taskPo.getTaskId().toString()));
                        taskDto.setTaskId(task.getId());
                        taskDto.setName(task.getName());
                        taskDto.setGroupId(task.getGroup()
                                .getId());
                        // lastExecTime is the schedule time of the task's latest scheduled job, or
                        // null when there is none.
                        JobPo latestJob = jobDao.findLastScheduleJobByTaskId(task.getId());
                        taskDto.setLastExecTime(null);
                        if (latestJob != null) {
                            taskDto.setLastExecTime(latestJob.getScheduleTime().getTime());
                        }
                        taskDtos.add(taskDto);
                    }
                    itemDto.setTaskName(taskDtos);
                }
                //以检查项序号为键，由TreeMap排序
                sortedItems.put(itemDto.getItemIndex(), itemDto);
            }

            //排序
            Set<Integer> keySet = sortedItems.keySet();
            for (Integer key : keySet) {
                items.add(sortedItems.get(key));
            }
            dto.setItems(items);
        }
        dto.setName(po.getName());
        dto.setStandardOperator(po.getQualifiedStandardOperator());
        dto.setStandardUnit(po.getQualifiedStandardUnit());
        dto.setStandardValue(po.getQualifiedStandard());
        return dto;
    }

    /**
     * 统计报告指标数量
     *
     * @param id
     * @param page
     * @param pageSize
     * @return
     */
    @Override
    public Integer countReportIndicators(Long id, Integer page, Integer pageSize) {
        // Counts by report id only and gives the total for paging listReportIndicators.
        return topicReportIndicatorRepository.countReportIndicator(id);
    }

    /**
     * 增加报告
     *
     * @param reportCreateDto
     * @return
     */
    @Override
    public Long createReport(TopicReportCreateDto reportCreateDto) {
        TopicReportPo po = new TopicReportPo();
        po.setName(reportCreateDto.getName());
        po.setDesc(reportCreateDto.getDescription());
        // createTime is set here because the DTO conversion later calls getTime on it.
        po.setCreateTime(new Date());
        try {
            topicReportRepository.save(po);
        } catch (Exception e) {
            e.printStackTrace();
            // A duplicate name is recognised only when the constraint name unique_report_name
            // appears in the exception message. Any other failure, or a null message, becomes a
            // generic 500.
            if (e.getMessage() != null && e.getMessage().contains("unique_report_name")) {
                throw new BaseException(HttpStatus.CONFLICT.value(), "409", "report already exist");
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
            }
        }
        return po.getId();
    }

    /**
     * 增加指标
     *
     * @param indicatorCreateDto
     * @return
     */
    @Override
    public Long createReportIndicators(Long reportId, TopicIndicatorCreateDto indicatorCreateDto) {
        // The template is validated before anything is written, so a bad template leaves no
        // indicator row.
        try {
            //测试公式准确性
            Boolean calStrIsOk = checkIndicatorCalStr(indicatorCreateDto.getCalculateTemplate());
            if (!calStrIsOk) {
                // Thrown inside the try; the catch below passes it on unchanged.
                throw new BaseException(500, "indicatorCalOperatorTestError", "indicatorCalOperatorTestError");
            }
            TopicReportIndicatorPo indicatorPo = new TopicReportIndicatorPo();
            indicatorPo.setCalculateTemplate(indicatorCreateDto.getCalculateTemplate());
            indicatorPo.setCreateTime(new Date());
            indicatorPo.setDesc(indicatorCreateDto.getDescription());
            //重要：1，不重要：0
            indicatorPo.setIsImportant(indicatorCreateDto.isImportant() ? Constant.IMPORTANT_INDICATOR : Constant.NORMAL_INDICATOR);
            indicatorPo.setName(indicatorCreateDto.getName());
            indicatorPo.setQualifiedStandard(indicatorCreateDto.getStandardValue());
            indicatorPo.setQualifiedStandardOperator(indicatorCreateDto.getStandardOperator());
            indicatorPo.setQualifiedStandardUnit(indicatorCreateDto.getStandardUnit());

            // Only the id is set on this TopicReportPo; it links the new indicator to the report
            // without loading the report.
            TopicReportPo report = new TopicReportPo();
            report.setId(reportId);
            indicatorPo.setTopicReport(report);
            // The indicator is saved first so the items below can reference it, and each item is
            // saved before its task links for the same reason.
            this.topicReportIndicatorRepository.save(indicatorPo);
            //检查项
            if (indicatorCreateDto.getItems() != null) {
                for (TopicItemCreateDto itemDto : indicatorCreateDto.getItems()) {
                    TopicReportIndicatorItemPo itemPo = new TopicReportIndicatorItemPo();
                    itemPo.setDesc(itemDto.getDesc());
                    itemPo.setName(itemDto.getName());
                    // Items carry the report id directly as well as through their indicator.
                    itemPo.setReportId(reportId);
                    itemPo.setTopicReportIndicator(indicatorPo);
                    itemPo.setIndex(itemDto.getItemIndex());
                    topicReportIndicatorItemRepository.save(itemPo);
                    //专题任务
                    if (itemDto.getTaskIds() != null) {
                        // Each given task id becomes one link row, stored as given without a
                        // lookup through taskDao.
                        for (Long taskId : itemDto.getTaskIds()) {
                            TopicReportIndicatorItemTaskPo taskPo = new TopicReportIndicatorItemTaskPo();
                            taskPo.setTopicReportIndicatorItem(itemPo);
                            taskPo.setTaskId(taskId);
                            topicReportIndicatorItemTaskRepository.save(taskPo);
                        }
                    }
                }
            }
            return indicatorPo.getId();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof BaseException) {
                throw (BaseException) e;
            }
            // Other failures are classified by constraint name in the message, checked in this
            // order: unique_indicator_name and unique_item_name each give 409 with its own code,
            // and everything else gives 500. Because the class transaction rolls back on any
            // exception, an item conflict also undoes the indicator saved earlier in this call.
            if (e.getMessage() != null) {
                if (e.getMessage()
                        .contains("unique_indicator_name")) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "indicatorExists", "indicator already exist");
                } else if (e.getMessage()
                        .contains("unique_item_name")) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "itemExists", "item already exist");
                } else {
                    throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
                }
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
            }

        }
    }

    /**
     * 更新报告
     *
     * @param id
     * @param reportUpdateDto
     * @return
     */
    @Override
    public Long updateReport(Long id, TopicReportUpdateDto reportUpdateDto) {
        TopicReportPo po = topicReportRepository.findOne(id);
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "404", "\u62a5\u544a\u5df2\u4e0d\u5b58\u5728");
        }
        try {
            po.setName(reportUpdateDto.getName());
            po.setDesc(reportUpdateDto.getDescription());
            // saveAndFlush sends the UPDATE immediately, so a unique_report_name violation is
            // raised inside this try and mapped to 409 instead of surfacing at commit.
            this.topicReportRepository.saveAndFlush(po);
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null && e.getMessage().contains("unique_report_name")) {
                throw new BaseException(HttpStatus.CONFLICT.value(), "409", "report already exist");
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
            }
        }

        return po.getId();
    }

    /**
     * 更新指标
     *
     * @param indicatorId
     * @param indicatorUpdateDto
     * @return
     */
    @Override
    public Long updateReportIndicators(Long indicatorId, TopicIndicatorUpdateDto indicatorUpdateDto) {
        // Validation runs before the lookup, so a bad template is reported even for an indicator
        // id that does not exist.
        Boolean isOk = checkIndicatorCalStr(indicatorUpdateDto.getCalculateTemplate());
        if (!isOk) {
            throw new BaseException(500, "indicatorCalOperatorTestError", "indicatorCalOperatorTestError");
        }
        TopicReportIndicatorPo indicatorPo = topicReportIndicatorRepository.findOne(indicatorId);
        if (indicatorPo == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "404", "\u6307\u6807\u5df2\u4e0d\u5b58\u5728");
        }
        try {
            //更新检查项
            if (indicatorUpdateDto.getItems() != null) {
                //先删除旧数据
                topicReportIndicatorItemTaskRepository.deleteByIndicator(indicatorId);
                // Task links are deleted before items because the links reference the items. A
                // null items list leaves the existing items and links untouched, while an empty
                // list deletes them all and creates none.
                topicReportIndicatorItemRepository.deleteByIndicator(indicatorId);
                for (TopicItemUpdateDto itemDto : indicatorUpdateDto.getItems()) {
                    TopicReportIndicatorItemPo itemPo = new TopicReportIndicatorItemPo();
                    itemPo.setDesc(itemDto.getDesc());
                    itemPo.setName(itemDto.getName());
                    // The report id for new items comes from the loaded indicator's report, not
                    // from the request.
                    itemPo.setReportId(indicatorPo.getTopicReport()
                            .getId());
                    itemPo.setTopicReportIndicator(indicatorPo);
                    itemPo.setIndex(itemDto.getItemIndex());
                    topicReportIndicatorItemRepository.save(itemPo);
                    //更新专题任务
                    if (itemDto.getTaskIds() != null) {
                        for (Long taskId : itemDto.getTaskIds()) {
                            TopicReportIndicatorItemTaskPo taskPo = new TopicReportIndicatorItemTaskPo();
                            taskPo.setTopicReportIndicatorItem(itemPo);
                            taskPo.setTaskId(taskId);
                            topicReportIndicatorItemTaskRepository.save(taskPo);
                        }
                    }
                }
            }
            //更新指标
            indicatorPo.setCalculateTemplate((indicatorUpdateDto.getCalculateTemplate()));
            indicatorPo.setDesc(indicatorUpdateDto.getDescription());
            indicatorPo.setIsImportant(indicatorUpdateDto.isImportant() ? Constant.IMPORTANT_INDICATOR : Constant.NORMAL_INDICATOR);
            indicatorPo.setName(indicatorUpdateDto.getName());
            indicatorPo.setQualifiedStandard(indicatorUpdateDto.getStandardValue());
            indicatorPo.setQualifiedStandardOperator(indicatorUpdateDto.getStandardOperator());
            indicatorPo.setQualifiedStandardUnit(indicatorUpdateDto.getStandardUnit());
            // The entity's item list is set to null before saving; the item rows themselves were
            // already rewritten through the repositories above.
            indicatorPo.setTopicReportIndicatorItemList(null);
            this.topicReportIndicatorRepository.save(indicatorPo);
            // flush pushes pending SQL out inside the try, so name conflicts on the indicator or
            // its new items are mapped to 409 here rather than at commit.
            this.topicReportIndicatorRepository.flush();
            return indicatorId;
        } catch (Exception e) {
            e.printStackTrace();
            if (e.getMessage() != null) {
                if (e.getMessage()
                        .contains("unique_indicator_name")) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "indicatorExists", "indicator already exist");
                } else if (e.getMessage()
                        .contains("unique_item_name")) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "itemExists", "item already exist");
                } else {
                    throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
                }
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
            }

        }
    }

    /**
     * 所有检查项都在同一个结果单位下则返回该单位，不在一个结果单位下则返回null
     *
     * @param itemInstances
     * @return
     */
    @Override
    public Integer checkIndicatorItermUnit(List<TopicReportIndicatorItemInstancePo> itemInstances) {
        // Null units are kept in the set, so units U and null count as two and give null. Items
        // that all have a null unit give a set holding only null, which returns null as well. An
        // empty list also gives null, while U, U gives U.
        Set<Integer> unitSet = new HashSet<>();
        Integer itermUnit = null;
        for (TopicReportIndicatorItemInstancePo itemInstance : itemInstances) {
            Integer unit = itemInstance.getReslutUnit();
            unitSet.add(unit);
        }
        if (unitSet.size() != 1) {
            return null;
        } else {
            // The set holds exactly one element here, so the loop only extracts it.
            for (Integer unit : unitSet) {
                itermUnit = unit;
            }
        }
        return itermUnit;
    }

    /**
     * 删除报告
     *
     * @param id
     * @return
     */
    @Override
    public Long deleteReport(Long id) {
        topicReportRepository.delete(id);
        return id;
    }

    /**
     * 删除指标
     *
     * @param id
     * @return
     */
    @Override
    public Long deleteReportIndicators(Long id) {
        TopicReportIndicatorPo po = topicReportIndicatorRepository.findOne(id);
        // A missing id is not an error: nothing is deleted and the id is still returned.
        if (po != null) {
            topicReportIndicatorRepository.delete(po);
        }
        return id;
    }

    /**
     * 建立专题报告历史
     * 专题报告->指标->检查项->任务->工单
     *
     * @param id
     * @return
     */
    @Override
    public Long buildReportHistory(Long id) {
        //根据id 选择具体的专题报告
        TopicReportPo topicReportPo = topicReportRepository.findOne(id);
        // findOne returns null for an unknown id, and the report's indicator list is read without
        // a check, so id must name an existing report. The instance tree is filled bottom-up: task
        // instances, then item instances, indicator instances and the report instance. Each child
        // points back at its parent object while none of them has been saved yet.
        TopicReportInstancePo topicReportInstancePo = new TopicReportInstancePo();
        //专题报告历史下的指标历史列表
        List<TopicReportIndicatorInstancePo> indicatorInstanceList = new ArrayList<>();
        List<TopicReportIndicatorPo> topicReportIndicatorList = topicReportPo.getTopicReportIndicatorList();//获取所有的指标列表
        //遍历指标
        for (TopicReportIndicatorPo indicator : topicReportIndicatorList) {
            TopicReportIndicatorInstancePo indicatorInstance = new TopicReportIndicatorInstancePo();//指标历史
            Long indicatorId = indicator.getId();
            //指标下的检查项列表
            List<TopicReportIndicatorItemPo> itemList = indicator.getTopicReportIndicatorItemList();
            //指标历史下的检查项列表
            List<TopicReportIndicatorItemInstancePo> itemInstanceList = new ArrayList<>();
            // Every indicator's item list and every item's task list must be non-null, since both
            // are iterated directly.
            for (TopicReportIndicatorItemPo item : itemList) {
                TopicReportIndicatorItemInstancePo itemInstance = new TopicReportIndicatorItemInstancePo();//检查项历史
                Long itemId = item.getId();
                //检查项下挂的任务列表
                List<TopicReportIndicatorItemTaskPo> itemTaskList = item.getItemTaskList();
                //检查项历史下挂的任务历史列表
                List<TopicReportIndicatorItemTaskInstancePo> itemTaskInstanceList = new ArrayList<>();
                for (TopicReportIndicatorItemTaskPo itemTask : itemTaskList) {
                    //任务历史  job实例
                    TopicReportIndicatorItemTaskInstancePo taskInstance = getTaskInstance(itemTask);
                    // The task instance points back at the item instance object, and both are
                    // still unsaved at this point.
                    taskInstance.setTopicReportIndicatorItemInstance(itemInstance);
                    // The item id is narrowed to Integer through its decimal text.
                    taskInstance.setItemId(Integer.valueOf(itemId.toString()));
                    itemTaskInstanceList.add(taskInstance);
                }
                //检查项（所有任务）是否在同一个单位标准下
                Integer itermsUnit = getItermsUnit(itemTaskInstanceList);
                // getItermsUnit skips tasks with a null unit and returns null when no unit or more
                // than one appears. In that case the item gets a null result, unit and counts, and
                // a log line is written. For example, two percentage tasks plus one task with null
                // unit and null result give the percentage unit, but getItermsCountInfo then
                // returns a null result because of that null task result.
                if (null == itermsUnit) {
                    logger.info("\u62a5\u544a \uff1a" + indicator.getTopicReport()
                            .getName() + " ->\u6307\u6807\uff1a" + indicator.getName() + "->\u68c0\u67e5\u9879" + item.getName() + "\u4e0b\u4efb\u52a1\u8ba1\u7b97\u7684\u7ed3\u679c\u5355\u4f4d\u4e0d\u7edf\u4e00");
                    itemInstance.setResult(null);
                    itemInstance.setReslutUnit(null);
                    itemInstance.setQualifiedCount(null);
                    itemInstance.setTotalCount(null);
                } else { //单位统一 ，则统计结果和标准单元
                    // Tasks sharing a unit reduce to one item result. Milliseconds take the
                    // highest task value; percentages take summed qualified counts over summed
                    // totals (see getItermsCountInfo).
                    TopicReportItermCalResult itermsCountInfo = getItermsCountInfo(itemTaskInstanceList, itermsUnit);
                    itemInstance.setResult(itermsCountInfo.getResult());
                    itemInstance.setReslutUnit(itermsUnit);
                    itemInstance.setTotalCount(itermsCountInfo.getTotalCount());
                    itemInstance.setQualifiedCount(itermsCountInfo.getQualifiedCount());
                }

                itemInstance.setTopicReportTaskInstanceList(itemTaskInstanceList);
                itemInstance.setName(item.getName());
                itemInstance.setDesc(item.getDesc());
                itemInstance.setIndicatorId(indicatorId);
                // The item index is copied so the instance keeps the ordering of its definition.
                itemInstance.setIndex(item.getIndex());
                itemInstance.setTopicReportIndicatorInstance(indicatorInstance);
                itemInstanceList.add(itemInstance);
            }
            indicatorInstance.setName(indicator.getName());
            indicatorInstance.setDesc(indicator.getDesc());
            indicatorInstance.setCalculateTemplate(indicator.getCalculateTemplate());
            indicatorInstance.setQualifiedStandard(indicator.getQualifiedStandard());
            indicatorInstance.setIsImportant(indicator.getIsImportant());
            indicatorInstance.setReportId(id);//带有记录指标来自哪个专题报告的id
            indicatorInstance.setTopicReportIndicatorItemInstanceList(itemInstanceList);//封装检查项历史列表
            //计算指标结果
            TopicReportIndicatorCalResult indicatorResult = getIndicatorIsUpToStandard(indicator, itemInstanceList);
            // The indicator is judged against the item instances just built. A BaseException for
            // an invalid operator or unit is not caught here, so it aborts the whole build and the
            // transaction rolls back.
            indicatorInstance.setResult(indicatorResult.getResult());
            // The stored unit is the indicator's standard unit, not the unit of its items. A
            // millisecond indicator judged in hours therefore stores the hour unit beside a result
            // text built from milliseconds.
            indicatorInstance.setReslutUnit(indicator.getQualifiedStandardUnit());
            indicatorInstance.setQualified(indicatorResult.getIsQualified());
            indicatorInstance.setTopicReportInstance(topicReportInstancePo);
            indicatorInstanceList.add(indicatorInstance);
        }
        topicReportInstancePo.setCreateTime(new Date());
        topicReportInstancePo.setTopicReport(topicReportPo);
        topicReportInstancePo.setTopicReportIndicatorInstanceList(indicatorInstanceList);
        // One save of the report instance; the indicator, item and task instances are not saved
        // separately in this method but hang off it through the lists and back-references set
        // above.
        TopicReportInstancePo saveInstance = topicReportInstanceRepository.save(topicReportInstancePo);
        // The report's last compute time is stamped with a second new Date, so it can differ
        // slightly from the instance createTime.
        topicReportRepository.updateCalTime(id, new Date());
        return saveInstance.getId();
    }


    /**
     * 检查指标的计算表达式是否正确
     *
     * @param calStr
     * @return
     */
    @Override
    public Boolean checkIndicatorCalStr(String calStr) {

        // Validates a template by replacing each #name# with 1 and evaluating it, so the named
        // items need not exist yet; "#a#/#b#*100" becomes "1/1*100". An unpaired last '#' stays in
        // the expression and fails the arithmetic check. calStr must be non-null.
        List<Integer> indicatorNameIndex = new ArrayList<>();//索引存储 指标名称的# 的索引值
        List<String> indicatorNameList = new ArrayList<>();//存储 指标名称
        for (int i = 0; i < calStr.length(); i++) {
            String tmp = calStr.charAt(i) + "";
            if ("#".equals(tmp)) {
                indicatorNameIndex.add(i);
            }
        }//遍历计算模板，取出所有#的位置索引
        // Positions are paired 0-1, 2-3 and so on. In '#a#+#b#' the # signs sit at 0, 2, 4 and 6,
        // giving the names a and b.
        for (Integer indexLocate = 0; indexLocate + 1 < indicatorNameIndex.size(); indexLocate += 2) {//取出指标名称所在位置索引
            String name = calStr.substring(indicatorNameIndex.get(indexLocate) + 1, indicatorNameIndex.get(indexLocate + 1));
            indicatorNameList.add(name);
        }//取出所有的指标名称
        //用1来替换所有的指标名称
        for (String name : indicatorNameList) {
            // replace changes every occurrence of #name#, so a name used twice is replaced
            // everywhere at once.
            calStr = calStr.replace("#" + name + "#", 1 + "");
        }
        //判断运算式计算结果是否准确
        if (!isArithmeticExpression(calStr)) {
            // The whitelist check runs first, so any leftover letter, such as text outside a #...#
            // pair, fails before the expression reaches the script engine.
            logger.info("\u8ba1\u7b97\u8868\u8fbe\u5f0f\u5f02\u5e38");
            return false;
        }
        // A new JavaScript engine is created per call. Only a ScriptException marks the template
        // invalid, and the evaluated value is discarded, so '1/(1-1)' evaluates without error and
        // passes.
        ScriptEngine jse = new
                ScriptEngineManager().getEngineByName("JavaScript");
        try {
            jse.eval(calStr);
        } catch (ScriptException e) {
            e.printStackTrace();
            logger.info("\u8ba1\u7b97\u8868\u8fbe\u5f0f\u5f02\u5e38");
            return false;
        }
        return true;
    }

    /**
     * 判断该报告生成的检查项结果是否有为null的项，一旦有null，则指标 不合格
     *
     * @param itemInstances
     * @return
     */
    @Override
    public Boolean checkItermsResult(List<TopicReportIndicatorItemInstancePo> itemInstances) {
        // Returns false at the first item whose result is null; an empty list gives true.
        for (TopicReportIndicatorItemInstancePo itemInstance : itemInstances) {
            String result = itemInstance.getResult();
            if (null == result) {
                return false;
            }
        }
        return true;
    }

    /**
     * 检查指标标准 达到合规标准
     *
     * @param indicator
     * @param itemInstanceList
     * @return
     */
    @Override
    public TopicReportIndicatorCalResult getIndicatorIsUpToStandard(TopicReportIndicatorPo
                                                                            indicator, List<TopicReportIndicatorItemInstancePo> itemInstanceList) {
        TopicReportIndicatorCalResult indicatorCalResult = new TopicReportIndicatorCalResult();

        //判断检查项是否能够参与指标准确性计算，所有检查项单位要一致，检查结果 不为 null
        ItermCheckResultDto itermCheckResultDto = checkIndicatorItermCondition(indicator, itemInstanceList);
        // Only the items named between # signs in the template take part. They must share one unit
        // and all have a result; otherwise the indicator fails with a null result before any
        // evaluation.
        Boolean isPassed = itermCheckResultDto.getIsOk();
        if (!isPassed) {
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }

        String calculateTemplate = indicator.getCalculateTemplate();
        if (null == calculateTemplate) {
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }
        // Splitting on # leaves names and the text between them as separate segments, and trailing
        // empty strings are dropped, so '#a#/#b#' becomes '', 'a', '/', 'b'. A segment is
        // substituted only when it exactly equals an item name.
        List<String> calStrList = Arrays.asList(calculateTemplate.split("#"));
        StringBuilder calStrSb = new StringBuilder();

        /*1.1 任务结果单位为百分比，指标计算为#a#/#b#,则遍历分割列表，对相应的检查项结果/100，然后拼接字符串
        1.2 任务结果单位为时间或其他（流逝的时间），直接从检查项结果获取值
        不是检查项名称的部分原样拼接*/

        //遍历指标计算模板中的计算因子
        for (String str : calStrList) {
            boolean isReplace = false;
            //百分比 #a#/#b#
            if (itermCheckResultDto.getUnit()
                    .equals(Constant.PERCENTAGE)) {
                // In percentage mode each item result is divided by 100 before substitution. An
                // item at 90.0 contributes 0.9, so '#a#/#b#' with b at 100.0 becomes '0.9/1.0'.
                // The float text can take exponent form, so 0.01 becomes 1.0E-4, which the
                // whitelist accepts through e and E.
                for (TopicReportIndicatorItemInstancePo indicatorItemInstance : itemInstanceList) {
                    String name = indicatorItemInstance.getName();
                    if (name.equals(str)) {
                        //直接 /100
                        String result = indicatorItemInstance.getResult();
                        BigDecimal bigDecimal = new BigDecimal(result);
                        BigDecimal dividedNumber = bigDecimal.divide(new BigDecimal(100));
                        calStrSb.append(dividedNumber.floatValue());
                        isReplace = true;
                    }
                }
            } else {
                //毫秒
                for (TopicReportIndicatorItemInstancePo indicatorItemInstance : itemInstanceList) {
                    // In millisecond mode the item result text is inserted unchanged, e.g.
                    // '5400000'.
                    String name = indicatorItemInstance.getName();
                    if (name.equals(str)) {
                        String result = indicatorItemInstance.getResult();
                        calStrSb.append(result);
                        isReplace = true;
                    }
                }
            }
            // Segments that match no item name, operators and literals alike, are appended as they
            // are.
            if (!isReplace) {
                calStrSb.append(str);
            }
        }
        String calStr = calStrSb.toString();
        // An expression that assembles to nothing fails the indicator with a null result.
        if ("".equals(calStr)) {
            logger.info("\u62a5\u544a \uff1a" + indicator.getTopicReport()
                    .getName() + " \u7684\u6307\u6807\uff1a" + indicator.getName() + " \u8fd0\u7b97\u7b26\u4e3a\u7a7a");
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }
        logger.info("\u62a5\u544a \uff1a" + indicator.getTopicReport()
                .getName() + " \u7684\u6307\u6807\uff1a" + indicator.getName() + " \u8fd0\u7b97\u8868\u8fbe\u5f0f\u4e3a\uff1a" + calStr);
        //算指标结果
        if (!isArithmeticExpression(calStr)) {
            // The assembled expression must pass the whitelist before evaluation, so a segment
            // left as an unmatched name contains letters and fails here.
            logger.error("\u8ba1\u7b97\u6307\u6807\u7ed3\u679c\u5f02\u5e38");
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }
        ScriptEngine jse = new
                ScriptEngineManager().getEngineByName("JavaScript");
        Object resultObject;
        // Any exception from evaluation, not only a ScriptException, fails the indicator.
        try {
            resultObject = jse.eval(calStr);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            logger.error("\u8ba1\u7b97\u6307\u6807\u7ed3\u679c\u5f02\u5e38");
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }
        //判断指标结果是否符合标准
        String qualifiedStandard = transItermsResultToIndicatorUnit(indicator);
        // The judge string appends operator and standard to the result expression, so '0.9/1.0'
        // and '>0.95' give '0.9/1.0>0.95', which evaluates to false. Comparison binds more loosely
        // than arithmetic in JavaScript, so the whole expression is computed before comparing. In
        // percentage mode both sides are fractions. transItermsResultToIndicatorUnit throws a
        // BaseException for an unknown operator or unit, and this method does not catch it.
        String judgeStr = calStr + qualifiedStandard;
        logger.info("\u62a5\u544a \uff1a" + indicator.getTopicReport()
                .getName() + " \u7684\u6307\u6807\uff1a" + indicator.getName() + " \u5224\u5b9a\u8868\u8fbe\u5f0f\u4e3a\uff1a" + judgeStr);
        Object judgeObject;
        // The joined string is whitelisted again because it adds the operator and standard text.
        if (!isArithmeticExpression(judgeStr)) {
            logger.error("\u6307\u6807\u7ed3\u679c\u5224\u5b9a\u5f02\u5e38");
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }
        try {
            judgeObject = jse.eval(judgeStr);
        } catch (ScriptException e) {
            logger.error(e.getMessage(), e);
            logger.error("\u6307\u6807\u7ed3\u679c\u5224\u5b9a\u5f02\u5e38");
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }
        // Checked after both evaluations, so a null value, or the Infinity or NaN of a division by
        // zero, fails even when the judge string evaluated to true.
        if (null == resultObject || !Double.isFinite(Double.parseDouble(resultObject.toString()))) {
            logger.error("\u6307\u6807\u7ed3\u679c\u5224\u5b9a\u5f02\u5e38");
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            indicatorCalResult.setResult(null);
            return indicatorCalResult;
        }

        //转换指标结果
        Integer unit = itermCheckResultDto.getUnit();
        Float resultValue = null;
        // Percentage results are scaled back by 100 for display, so 0.9 becomes 90.0; millisecond
        // results are parsed as they are.
        if (unit.equals(Constant.PERCENTAGE)) {
            BigDecimal bigDecimal = new BigDecimal(resultObject.toString());
            BigDecimal multiplyResult = bigDecimal.multiply(new BigDecimal(100));
            resultValue = multiplyResult.floatValue();
        } else {
            resultValue = Float.valueOf(resultObject.toString());
        }
        // The '.0' pattern keeps one decimal place with DecimalFormat's default half-even rounding
        // and has no mandatory integer digit. Zero therefore formats as '.0' and is rewritten to
        // '0.0', while 5400000 formats as '5400000.0'.
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        String resultFormat = decimalFormat.format(resultValue);
        if (".0".equals(resultFormat)) {
            resultFormat = "0.0";
        }
        String resultFinal = transIndicatorResult(resultFormat, unit);
        indicatorCalResult.setResult(resultFinal);
        // A null display string, which transIndicatorResult returns for a negative day count,
        // forces the judgement to false.
        if (null == resultFinal) {
            judgeObject = "false";
        }

        //比较结果是否在标准内
        if (judgeObject.toString()
                .equals("true")) {
            //判定表达式为true，还需判断单位是否匹配
            Integer itermsUnit = itermCheckResultDto.getUnit();
            Integer indicatorUnit = indicator.getQualifiedStandardUnit();
            // A true judgement still fails when checkUnit rejects the pairing, e.g. millisecond
            // items against a percentage standard. The result text is kept in either case.
            if (this.checkUnit(itermsUnit, indicatorUnit)) {
                indicatorCalResult.setIsQualified(Constant.CHECKSUCCESSED);
            } else {
                indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
            }

        } else {
            indicatorCalResult.setIsQualified(Constant.CHECKFAILED);
        }
        return indicatorCalResult;

    }


    /**
     * 将指标结果转换为展示字符串（百分比或天/小时/分钟/秒钟）
     *
     * @param resultFormat
     * @param itermsUnit
     * @return
     */
    public String transIndicatorResult(String resultFormat, Integer itermsUnit) {
        // resultFormat must be decimal text; BigDecimal parses it exactly, so '90.0' gives
        // '90.0%'.
        BigDecimal result = new BigDecimal(resultFormat);
        String resultStr;
        if (itermsUnit.equals(Constant.PERCENTAGE)) {
            resultStr = result.toString() + "%";
        } else {
            // Time results are truncated to whole milliseconds and split using 86,400,000,
            // 3,600,000, 60,000 and 1,000 ms as the day, hour, minute and second divisors.
            BigInteger resultInteger = result.toBigInteger();
            BigInteger divDay = new BigInteger(String.valueOf(86400000));
            BigInteger divHours = new BigInteger(String.valueOf(86400000 / 24));
            BigInteger divMinutes = new BigInteger(String.valueOf(86400000 / 24 / 60));
            BigInteger divSeconds = new BigInteger(String.valueOf(86400000 / 24 / 60 / 60));
            //转换为天
            Integer days = resultInteger.divide(divDay)
                    .intValue();
            Integer hours = resultInteger.mod(divDay)
                    .divide(divHours)
                    .intValue();
            // Minutes take the remainder within the hour and seconds the remainder within the
            // minute. For example, 5,400,000 ms gives 0 days, 1 hour, 30 minutes and 0 seconds,
            // and 45,000 ms gives 45 seconds.
            Integer minutes = resultInteger.mod(divHours)
                    .divide(divMinutes)
                    .intValue();
            Integer seconds = resultInteger.mod(divHours)
                    .mod(divMinutes)
                    .divide(divSeconds)
                    .intValue();
            // At least one day shows days with hours, e.g. 90,000,000 ms shows 1 day and 1 hour.
            // Otherwise it shows hours with minutes, minutes alone, or seconds alone, and anything
            // under a second shows 0 seconds.
            if (0 == days) {
                if (0 != hours) {
                    resultStr = hours + "\u5c0f\u65f6" + minutes + "\u5206\u949f";
                } else if (0 != minutes) {
                    resultStr = minutes + "\u5206\u949f";
                } else {
                    resultStr = seconds + "\u79d2\u949f";
                }
            } else {
                //天和小时
                resultStr = days + "\u5929" + hours + "\u5c0f\u65f6";
            }
            // BigInteger division truncates toward zero, so days turns negative only for results
            // of at most minus one full day; such a result makes the whole string null.
            if (days < 0) {
                logger.info("\u8ba1\u7b97\u5929\u6570\u7684\u6570\u503c\u8d8a\u754c\uff0c\u6307\u6807\u5224\u5b9a\u4e3a\u4e0d\u5408\u683c");
                resultStr = null;
            }
        }
        return resultStr;

    }

    /**
     * 检查指标下检查项  ：所有检查项都在同一个结果单位下且结果都不为Null
     *
     * @param indicator
     * @param itemInstanceList
     * @return
     */
    @Override
    public ItermCheckResultDto checkIndicatorItermCondition(TopicReportIndicatorPo
                                                                    indicator, List<TopicReportIndicatorItemInstancePo> itemInstanceList) {
        ItermCheckResultDto itermCheckResultDto = new ItermCheckResultDto();
        String calculateTemplate = indicator.getCalculateTemplate();
        List<Integer> symbolIndex = new ArrayList<>();
        List<String> indicatorName = new ArrayList<>();
        List<TopicReportIndicatorItemInstancePo> checkItemInstanceList = new ArrayList<>();
        // Collects the # positions and pairs them, as checkIndicatorCalStr does, to find the names
        // the template refers to.
        for (int i = 0; i < calculateTemplate.length(); i++) {
            String tmp = calculateTemplate.charAt(i) + "";
            if ("#".equals(tmp)) {
                symbolIndex.add(i);
            }
        }
        for (Integer indexLocate = 0; indexLocate < symbolIndex.size(); indexLocate += 2) {
            String name = calculateTemplate.substring(symbolIndex.get(indexLocate) + 1, symbolIndex.get(indexLocate + 1));
            indicatorName.add(name);
        }
        // Only item instances whose name is among those names are checked, so items the template
        // does not mention cannot fail the indicator.
        for (TopicReportIndicatorItemInstancePo itemInstance : itemInstanceList) {
            String name = itemInstance.getName();
            if (indicatorName.contains(name)) {
                checkItemInstanceList.add(itemInstance);
            }
        }
        // The named items must share one unit under checkIndicatorItermUnit, where an item with a
        // null unit also breaks the match. With no named items the unit is null as well, and the
        // indicator fails.
        Integer unit = this.checkIndicatorItermUnit(checkItemInstanceList);
        //计算指标结果的单位不在同一单位下
        if (null == unit) {
            itermCheckResultDto.setIsOk(false);
            itermCheckResultDto.setUnit(null);
            return itermCheckResultDto;
        }
        //判断结果是否都不为null
        Boolean isPassed = this.checkItermsResult(checkItemInstanceList);
        // The unit check runs first, and the returned unit is null whichever check failed. On
        // success the unit decides percentage or millisecond substitution in the caller.
        if (!isPassed) {
            itermCheckResultDto.setIsOk(false);
            itermCheckResultDto.setUnit(null);
            return itermCheckResultDto;
        }
        itermCheckResultDto.setIsOk(true);
        itermCheckResultDto.setUnit(unit);
        return itermCheckResultDto;
    }


    /**
     * 判断指标标准 合理性
     *
     * @param itermsUnit
     * @param indicatorUnit
     * @return
     */
    @Override
    public Boolean checkUnit(Integer itermsUnit, Integer indicatorUnit) {
        //百分比的单位比较
        if (indicatorUnit.equals(Constant.PERCENTAGE) && itermsUnit.intValue() == Constant.PERCENTAGE) {
            return true;
        }
        //毫秒结果对应时间单位的指标标准
        if (itermsUnit.intValue() == Constant.MILLISECONDS && indicatorUnit.intValue() >= Constant.SECOND && indicatorUnit.intValue() <= Constant.DAY) {
            return true;
        }
        // Both arguments must be non-null, since one is dereferenced by equals and the other
        // unboxed. Percentage matches only percentage. Millisecond items pass only against a
        // standard unit numerically between Constant.SECOND and Constant.DAY inclusive. Every
        // other pairing, such as percentage items against a time standard, ends here with false.
        return false;
    }

    /**
     * 按指标标准的单位给出判定式（运算符 + 标准值）
     *
     * @param indicator
     * @return
     */
    @Override
    public String
    transItermsResultToIndicatorUnit(TopicReportIndicatorPo indicator) {
        String judgeCalStr;
        String qualifiedStandard = indicator.getQualifiedStandard();
        Integer calOperatorInt = indicator.getQualifiedStandardOperator();
        // getCalOperatorByInteger maps only -1, 0 and 1; any other operator ends in a
        // BaseException with status 500.
        String calOperator = getCalOperatorByInteger(calOperatorInt);
        if (null == calOperator) {
            logger.info("\u62a5\u544a \uff1a" + indicator.getTopicReport()
                    .getName() + " \u7684\u6307\u6807\uff1a" + indicator.getName() + " \u5224\u65ad\u8fd0\u7b97\u7b26\u5f02\u5e38");
            throw new BaseException(500, "indicatorCalOperatorGetError", "indicatorCalOperatorGetError");
        }
        Integer standardUnit = indicator.getQualifiedStandardUnit();
        // Percentage standards are divided by 100 exactly, so operator 1 with standard '95' gives
        // '>0.95', on the same fraction scale as the substituted items.
        if (Constant.PERCENTAGE.equals(standardUnit)) {
            BigDecimal bigDecimal = new BigDecimal(qualifiedStandard);
            BigDecimal dividedNumber = bigDecimal.divide(new BigDecimal(100));
            judgeCalStr = calOperator + dividedNumber.toString();
        } else {
            // Time standards are parsed as float and converted to milliseconds, so operator -1
            // with 1.5 hours gives '<5400000'. A unit that is not second, minute, hour or day
            // throws a BaseException.
            Float qualifiedStandardValue = Float.valueOf(qualifiedStandard);
            Long timeUnitCount;
            if (Constant.SECOND.equals(standardUnit)) {
                timeUnitCount = 1000L;
            } else if (Constant.MINUTE.equals(standardUnit)) {
                timeUnitCount = 60000L;
            } else if (Constant.HOUR.equals(standardUnit)) {
                timeUnitCount = 3600000L;
            } else if (Constant.DAY.equals(standardUnit)) {
                timeUnitCount = 86400000L;
            } else {
                logger.info("\u62a5\u544a \uff1a" + indicator.getTopicReport()
                        .getName() + " \u7684\u6307\u6807\uff1a" + indicator.getName() + " \u5224\u65ad\u5355\u4f4d\u5f02\u5e38");
                throw new BaseException(500, "indicatorCalUnitGetError", "indicatorCalUnitGetError");
            }
            Long multResult = this.getMultiplyResult(qualifiedStandardValue, timeUnitCount);
            judgeCalStr = calOperator + multResult.toString();
        }
        return judgeCalStr;
    }


    /**
     * 表达式只包含数字、运算符、比较符与括号
     *
     * @param expression
     * @return
     */
    private boolean isArithmeticExpression(String expression) {
        // Allows digits, the decimal point, the exponent letters e and E, + - * / %, parentheses,
        // <, >, = and whitespace. Null fails, and any other character, such as another letter, a
        // comma or a quote, rejects the whole string.
        return expression != null && expression.matches("[0-9.eE+\\-*/%()<>=\\s]*");
    }

    /**
     * The first argument is the standard value in its chosen unit. The BigDecimal is built from the
     * float's decimal text and longValue truncates. So 1.5f × 3,600,000 = 5,400,000 and
     * 0.7f × 1000 = 700.
     */
    public Long getMultiplyResult(Float timeMilliSeconds, Long unit) {
        BigDecimal timeMillis = new BigDecimal(timeMilliSeconds.toString());
        BigDecimal timeUnit = new BigDecimal(unit);
        BigDecimal result = timeMillis.multiply(timeUnit);
        return result.longValue();

    }


    /**
     * 获取运算符 返回字符串
     *
     * @param operatorInteger
     * @return
     */
    @Override
    public String getCalOperatorByInteger(Integer operatorInteger) {
        String calStr;
        // Switching on an Integer unboxes it, so a null operator throws NullPointerException.
        // Unknown values return null, which transItermsResultToIndicatorUnit turns into a
        // BaseException.
        switch (operatorInteger) {
            case -1: {
                calStr = "<";
                break;
            }
            case 0: {
                calStr = "==";
                break;
            }
            case 1: {
                calStr = ">";
                break;
            }
            default: {
                calStr = null;
                break;
            }
        }
        return calStr;
    }

    /**
     * 列出所有专题报告
     *
     * @param keyword
     * @param order
     * @return
     */
    @Override
    public List<TopicReportPartDto> listReports(String keyword, String order) {
        List<TopicReportPo> reports;
        if ("ASC".equalsIgnoreCase(order)) {
            // Unpaged variant: offset 0 with a limit of 1,000,000 rows, and the same ascending or
            // descending choice as the paged overload.
            reports = topicReportRepository.listReportASC(keyword, 0, 1000000);
        } else {
            reports = topicReportRepository.listReportDESC(keyword, 0, 1000000);
        }
        List<TopicReportPartDto> dtos = new ArrayList<>();
        if (reports != null) {
            for (TopicReportPo po : reports) {
                dtos.add(topicReportPo2TopicReportPartDto(po));
            }
        }
        return dtos;
    }

    /**
     * Unpaged history list; each row gets the same five per-instance count queries as the paged
     * overload.
     */
    @Override
    public List<TopicReportInstancePartDto> listReportHistory(Long id, String order) {
        List<TopicReportInstancePartDto> topicReportInstancePartDtoList = new ArrayList<>();
        Sort sort = null;
        // Unlike the paged overload, any order other than ASC falls back to descending instead of
        // throwing.
        if ("ASC".equalsIgnoreCase(order)) {
            // 根据计算时间进行排序
            sort = getSort(order, "createTime");
        } else {
            //默认根据计算时间倒序
            sort = getSort("DESC", "createTime");
        }
        // Page 0 with a size of 100,000,000 fetches all of the report's instances in one page.
        Pageable pageable = new PageRequest(0, 100000000, sort);
        Specification<TopicReportInstancePo> userSpecification = new Specification<TopicReportInstancePo>() {
            @Override
            public Predicate toPredicate(Root<TopicReportInstancePo> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                Predicate reportIdPredicate = criteriaBuilder.equal(root.get("topicReport").get("id"), id);
                return criteriaBuilder.and(reportIdPredicate);
            }
        };
        // 根据查询条件 查询专题报告计算历史
        Page<TopicReportInstancePo> instancePage = this.topicReportInstanceRepository.findAll(userSpecification, pageable);
        List<TopicReportInstancePo> instanceList = instancePage.getContent();
        // 分离每个专题报告计算历史，封装返回给前台的专题报告历史
        for (TopicReportInstancePo tRInstancePo : instanceList) {
            Long instanceId = tRInstancePo.getId();
            /**
             * id: Long
             * taskCount: Int    指标下所有检查项关联的任务数
             * 重要指标数: Int
             * 不合格重要指标数: Int
             * 指标数: Int
             * 不合格指标数:Int
             * instanceBuildTime: Long
             */
            TopicReportInstancePartDto topicReportInstancePartDto = new TopicReportInstancePartDto();
            // id
            topicReportInstancePartDto.setId(instanceId);
            topicReportInstancePartDto.setInstanceBuildTime(tRInstancePo.getCreateTime().getTime());
            //重要指标数
            int importantIndicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndIsImportant(instanceId, Constant.IMPORTANT_INDICATOR);
            // 指标总数
            int indicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_Id(instanceId);
            //不合格重要指标数
            int unqualifiedImportantIndicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndIsImportantAndQualified(instanceId, Constant.IMPORTANT_INDICATOR, Constant.UNQUALIFIED);
            //不合格指标数
            int unqualifiedIndicatorCount = this.tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndQualified(instanceId, Constant.UNQUALIFIED);
            topicReportInstancePartDto.setUnqualifiedIndicatorsCount(unqualifiedIndicatorCount);
            topicReportInstancePartDto.setUnqualifiedImportIndicatorsCount(unqualifiedImportantIndicatorCount);
            topicReportInstancePartDto.setImportIndicatorsCount(importantIndicatorCount);
            topicReportInstancePartDto.setIndicatorsCount(indicatorCount);

            // 专题报告历史计算关联的专题计算任务数目
            int taskCount = this.topicReportInstanceRepository.getTopicReportInstanceTaskCount(instanceId);
            topicReportInstancePartDto.setTaskCount(taskCount);

            topicReportInstancePartDtoList.add(topicReportInstancePartDto);
        }
        return topicReportInstancePartDtoList;
    }


    /**
     * 任务历史  job实例
     *
     * @param itemTask
     * @return
     */
    public TopicReportIndicatorItemTaskInstancePo getTaskInstance(TopicReportIndicatorItemTaskPo itemTask) {
        // Reads the task's last succeeded job and copies its counts, result text, unit, end time
        // and status. With no such job those fields are not set, and a null result there makes
        // getItermsCountInfo give the item a null result. The task itself must exist, since its
        // name and description are read without a null check.
        TopicReportIndicatorItemTaskInstancePo taskInstance = new TopicReportIndicatorItemTaskInstancePo();
        Long taskId = itemTask.getTaskId();
        JobPo lastJob = jobDao.findLastSucceedByTaskId(Integer.valueOf(taskId.toString()));
        TaskPo taskPo = taskDao.getTaskById(Integer.valueOf(taskId.toString()));
        if (lastJob != null) {
            taskInstance.setTotalCount(lastJob.getTotalCount());
            taskInstance.setQualifiedCount(lastJob.getQualifiedCount());
            taskInstance.setResult(lastJob.getResultValue());
            taskInstance.setResultUnit(lastJob.getResultUnit());
            // The job id is widened to Long through its text.
            taskInstance.setJobId(Long.parseLong(lastJob.getId() + ""));
            taskInstance.setRunningTime(lastJob.getEndTime());
            taskInstance.setRunningStatus(lastJob.getStatus());
        }

        taskInstance.setName(taskPo.getName());
        taskInstance.setDesc(taskPo.getDescription());
        return taskInstance;
    }


    /**
     * 计算检查项的抽取总数  合格数   结果
     *
     * @param itemTaskInstanceList
     * @return
     */
    @Override
    public TopicReportItermCalResult getItermsCountInfo(List<TopicReportIndicatorItemTaskInstancePo> itemTaskInstanceList,
                                                        Integer resultUnit) {
        TopicReportItermCalResult topicReportItermCalResult = new TopicReportItermCalResult();
        Long totalCount = 0L;//总量
        Long qualifiedCount = 0L;//合格量
        List<Long> time = new ArrayList<>();//所有的时间差
        Boolean isAllTotalCountNull = true;
        // For milliseconds, the result is the largest task result and total is the sum of non-null
        // totals, or null when all are null; qualifiedCount is always null. For example, results
        // 120000 and 300000 with totals 10 and null give result 300000 and total 10.
        if (Constant.MILLISECONDS.equals(resultUnit) == true) {
            for (TopicReportIndicatorItemTaskInstancePo taskInstance : itemTaskInstanceList) {
                Long taskTotalCount = taskInstance.getTotalCount();
                if (null != taskTotalCount) {
                    isAllTotalCountNull = false;
                    totalCount += taskTotalCount;
                }
                // A single task with a null result ends the loop and returns null counts and
                // result, keeping only the unit.
                if (null != taskInstance.getResult()) {
                    // Each result must be integer text for Long.valueOf.
                    time.add(Long.valueOf(taskInstance.getResult()));
                } else {
                    //任一任务结果为null
                    topicReportItermCalResult.setTotalCount(null);
                    topicReportItermCalResult.setQualifiedCount(null);
                    topicReportItermCalResult.setResult(null);
                    topicReportItermCalResult.setResultUnit(Constant.MILLISECONDS);
                    return topicReportItermCalResult;
                }

            }
            // maxTime starts at 0, so negative task results yield 0.
            Long maxTime = 0L;
            for (Long timelong : time) {
                if (timelong > maxTime) {
                    maxTime = timelong;
                }
            }
            if (isAllTotalCountNull) {
                //所有任务的总量为null
                topicReportItermCalResult.setTotalCount(null);
            } else {
                topicReportItermCalResult.setTotalCount(totalCount);
            }
            topicReportItermCalResult.setQualifiedCount(null);
            topicReportItermCalResult.setResult(maxTime.toString());
            topicReportItermCalResult.setResultUnit(Constant.MILLISECONDS);

        } else if (Constant.PERCENTAGE.equals(resultUnit)) {
            // Percentage items pool counts across tasks: they sum the totals and the qualified
            // counts, skipping nulls, then divide qualified × 100 by total.
            for (TopicReportIndicatorItemTaskInstancePo taskInstance : itemTaskInstanceList) {
                Long taskTotalCount = taskInstance.getTotalCount();
                if (null != taskTotalCount) {
                    totalCount += taskTotalCount;
                }
                Long taskQualifiedCount = taskInstance.getQualifiedCount();
                if (null != taskQualifiedCount) {
                    qualifiedCount += taskQualifiedCount;
                }
                if (taskInstance.getResult() == null) {
                    topicReportItermCalResult.setTotalCount(null);
                    topicReportItermCalResult.setQualifiedCount(null);
                    topicReportItermCalResult.setResult(null);
                    topicReportItermCalResult.setResultUnit(Constant.PERCENTAGE);
                    return topicReportItermCalResult;
                }
            }
            // A zero total leaves the result null, since there is nothing to divide by, but the
            // summed counts are still reported.
            if (0L == totalCount) {
                topicReportItermCalResult.setTotalCount(totalCount);
                topicReportItermCalResult.setQualifiedCount(qualifiedCount);
                topicReportItermCalResult.setResult(null);
                topicReportItermCalResult.setResultUnit(Constant.PERCENTAGE);
            } else {
                BigDecimal taskTotalDecimal = new BigDecimal(totalCount);
                BigDecimal qualifiedDecimal = new BigDecimal(qualifiedCount).multiply(new BigDecimal(100));
                // Scale 1 with rounding mode 1, ROUND_DOWN, truncates. Qualified 180 + 270 over
                // totals 200 + 300 gives 45000 / 500 = 90.0, and 2 qualified of 3 gives 66.6.
                BigDecimal result = qualifiedDecimal.divide(taskTotalDecimal, 1, 1);
                topicReportItermCalResult.setTotalCount(totalCount);
                topicReportItermCalResult.setQualifiedCount(qualifiedCount);
                topicReportItermCalResult.setResult(result.toString());
                topicReportItermCalResult.setResultUnit(Constant.PERCENTAGE);
            }
        } else {
            // Any other unit logs a message and returns null counts and result, leaving the unit
            // unset.
            logger.info("\u6570\u636e\u8d28\u91cf\u4efb\u52a1\u7ed3\u679c\u5355\u4f4d\u5fc5\u987b\u4e3a\u767e\u5206\u6bd4(1)\u6216\u6beb\u79d2(0)");
            topicReportItermCalResult.setTotalCount(null);
            topicReportItermCalResult.setQualifiedCount(null);
            topicReportItermCalResult.setResult(null);
        }
        return topicReportItermCalResult;
    }


    /**
     * 检查项下所有任务都在同一个结果单位下则返回，不在一个结果单位下则返回null
     *
     * @param itemTaskInstanceList
     * @return
     */
    @Override
    public Integer getItermsUnit(List<TopicReportIndicatorItemTaskInstancePo> itemTaskInstanceList) {
        // Null units are skipped, unlike in checkIndicatorItermUnit. Units U, null, U give U,
        // while U, V, an all-null list or an empty list give null.
        Set<Integer> unitSet = new HashSet<>();
        Integer taskUnit = null;
        for (TopicReportIndicatorItemTaskInstancePo taskInstance : itemTaskInstanceList) {
            Integer unit = taskInstance.getResultUnit();
            if (null != unit) {
                unitSet.add(unit);
            }
        }
        if (unitSet.size() == 1) {
            for (Integer unit : unitSet) {
                taskUnit = unit;
            }
            return taskUnit;
        }
        return null;
    }

    /**
     * 检查指标下的检查项所在的单位都一致，返回统一单位值
     *
     * @param itemInstanceList
     * @return
     */
    public Integer getItermsUnitByItermsList(List<TopicReportIndicatorItemInstancePo> itemInstanceList) {
        // Same rule as getItermsUnit, applied to item instances: null units are ignored and
        // exactly one distinct unit is required.
        Set<Integer> unitSet = new HashSet<>();
        Integer itermUnit = null;

        for (TopicReportIndicatorItemInstancePo itemInstance : itemInstanceList) {
            Integer unit = itemInstance.getReslutUnit();
            if (null != unit) {
                unitSet.add(unit);
            }
        }
        if (unitSet.size() == 1) {
            for (Integer unit : unitSet) {
                itermUnit = unit;
            }
            return itermUnit;
        }
        return null;
    }

    @Override
    public TaskAndReportDto listReports(Long groupId) {
        // A null task list returns null rather than a DTO; an empty one produces a DTO with empty
        // lists.
        List<TaskPo> tasks = taskDao.findTaskByGroupId(groupId);
        if (tasks != null) {
            List<Integer> taskIds = new ArrayList<>(tasks.size());
            for (TaskPo task : tasks) {
                taskIds.add(task.getId());
            }
            return listReports(taskIds);
        }
        return null;
    }

    @Override
    public TaskAndReportDto listReports(List<Integer> taskIds) {
        TaskAndReportDto dto = new TaskAndReportDto();
        List<ReportPo> allReportList = new ArrayList<>();
        Set<TopicReportPo> topicReportSet = new HashSet<>();
        //根据任务id查询到报告
        for (Integer taskId : taskIds) {
            TaskPo task = taskDao.getTaskById(taskId);
            // Ids that resolve to no task are skipped.
            if (task == null)
                continue;
            List<ReportPo> reportList = task.getDataqualityReports();
            if (reportList != null) {
                allReportList.addAll(reportList);
            }

            //查询任务关联的专题报告
            List<TopicReportIndicatorItemTaskPo> topicItemTaskList = topicReportIndicatorItemTaskRepository.getPoList(taskId);
            // Link rows missing their item, indicator or report are skipped. The rest add their
            // report to a HashSet, so a report reached through several links enters once when the
            // entities compare equal.
            if (topicItemTaskList != null) {
                for (TopicReportIndicatorItemTaskPo itemTask : topicItemTaskList) {
                    if (itemTask.getTopicReportIndicatorItem() == null)
                        continue;
                    if (itemTask.getTopicReportIndicatorItem()
                            .getTopicReportIndicator() == null)
                        continue;
                    if (itemTask.getTopicReportIndicatorItem()
                            .getTopicReportIndicator()
                            .getTopicReport() == null)
                        continue;
                    TopicReportPo topicReport = itemTask.getTopicReportIndicatorItem()
                            .getTopicReportIndicator()
                            .getTopicReport();
                    topicReportSet.add(topicReport);
                }
            }
        }
        // Ordinary reports are deduplicated by id through the map, where a later report with the
        // same id replaces the earlier one. The list follows the HashMap's key order, not the task
        // order.
        Map<Integer, ReportDto> reportMap = new HashMap<>(allReportList.size());
        for (ReportPo report : allReportList) {
            Integer id = report.getId();
            String name = report.getName();
            ReportDto reportDto = new ReportDto();
            reportDto.setReportId(id);
            reportDto.setReportName(name);
            reportMap.put(id, reportDto);
        }
        List<ReportDto> reports = new ArrayList<>(reportMap.size());
        for (Integer key : reportMap.keySet()) {
            reports.add(reportMap.get(key));
        }
        dto.setReports(reports);

        // Each topic report is converted with all its indicators, items and tasks before the
        // pruning below trims them. This costs task and job lookups for every linked task.
        List<TopicReportDto> topicReports = new ArrayList<>(topicReportSet.size());
        Iterator<TopicReportPo> topicReportSetIterator = topicReportSet.iterator();
        while (topicReportSetIterator.hasNext()) {
            TopicReportPo po = topicReportSetIterator.next();
            topicReports.add(topicReportPo2TopicReportDto(po));
        }
        dto.setTopicReports(topicReports);

        // 只保留与给定任务相关的任务、检查项、指标和专题报告
        Iterator<TopicReportDto> topicReportIterator = topicReports.iterator();
        // Pruning works bottom-up through iterators, so elements are removed while walking. Tasks
        // not in taskIds go first, then items left without tasks, indicators left without items,
        // and reports left without indicators. For example, with taskIds [7], an indicator with
        // item A on tasks 7 and 8 and item B on task 9 keeps only A with task 7.
        while (topicReportIterator.hasNext()) {
            TopicReportDto topicReportDto = topicReportIterator.next();
            Iterator<TopicIndicatorDto> indicatorIterator = topicReportDto.getIndicatorDtos()
                    .iterator();
            while (indicatorIterator.hasNext()) {
                TopicIndicatorDto indicator = indicatorIterator.next();
                Iterator<TopicItemDto> itemIterator = indicator.getItems()
                        .iterator();
                while (itemIterator.hasNext()) {
                    TopicItemDto item = itemIterator.next();
                    Iterator<TopicTaskDto> itemTaskIterator = item.getTaskName()
                            .iterator();
                    while (itemTaskIterator.hasNext()) {
                        TopicTaskDto task = itemTaskIterator.next();
                        boolean exists = false;
                        // Linear scan of taskIds for each task in the tree.
                        for (Integer taskId : taskIds) {
                            if (taskId.equals(task.getTaskId())) {
                                exists = true;
                                break;
                            }
                        }
                        if (!exists) {
                            itemTaskIterator.remove();
                        }
                    }
                    if (item.getTaskName() == null || item.getTaskName()
                            .size() == 0) {
                        itemIterator.remove();
                    }
                }
                if (indicator.getItems() == null || indicator.getItems()
                        .size() == 0) {
                    indicatorIterator.remove();
                }
            }
            if (topicReportDto.getIndicatorDtos() == null || topicReportDto.getIndicatorDtos()
                    .size() == 0) {
                topicReportIterator.remove();
            }
        }
        return dto;
    }

    /**
     * Fills the same summary fields as topicReportPo2TopicReportPartDto, with the same queries,
     * and adds the full indicator tree. The report's indicator list must be non-null.
     */
    private TopicReportDto topicReportPo2TopicReportDto(TopicReportPo po) {
        TopicReportDto dto = new TopicReportDto();
        dto.setCreateTime(po.getCreateTime()
                .getTime());
        dto.setDescription(po.getDesc());
        dto.setReportInstanceCount(topicReportRepository.countReportHistory(po.getId()));
        dto.setId(po.getId());
        dto.setIndicatorsCount(po.getTopicReportIndicatorList()
                .size());
        dto.setLatestBulidTime(po.getLastComputeTime() == null ? 0 : po.getLastComputeTime()
                .getTime());
        dto.setLatestReportInstanceId(topicReportRepository.getLatestHistoryId(po.getId()));
        dto.setName(po.getName());
        dto.setTaskCount(topicReportRepository.countTask(po.getId()));
        dto.setUnqualifiedIndicatorsCount(null);
        if (dto.getLatestReportInstanceId() != null) {
            int indicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_Id(dto.getLatestReportInstanceId());
            int unqualifiedIndicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndQualified(dto.getLatestReportInstanceId(), Constant.UNQUALIFIED);
            dto.setIndicatorsCount(indicatorCount);
            dto.setUnqualifiedIndicatorsCount(unqualifiedIndicatorCount);
        }
        List<Integer> topicReportTaskGroupIds = topicReportRepository.getTopicReportTaskGroupIds(po.getId());
        dto.setTaskGropIds(topicReportTaskGroupIds);

        // Indicators keep the entity list's order; only the items inside each indicator are sorted
        // by index.
        List<TopicIndicatorDto> indicatorDtos = new ArrayList<>();
        for (TopicReportIndicatorPo indicatorPo : po.getTopicReportIndicatorList()) {
            indicatorDtos.add(topicReportIndicatorPo2TopicIndicatorDto(indicatorPo));
        }
        dto.setIndicatorDtos(indicatorDtos);
        return dto;
    }

}
