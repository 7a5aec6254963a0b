/*
 * Reads quality report instances into DTOs for display, and deletes them.
 * getTopicReportInstanceDto loads the instance, asks getTopicReportIndicatorInstance for one page
 * of indicator instances, and adds four counts taken over the whole instance. The indicator page
 * may be limited to important indicators or filtered by name. Each indicator is copied with its
 * items sorted by index and each item's tasks. Each task's job is looked up to fill in its group
 * id.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.dao.jpa.TRIndicatorInstanceRepository;
import com.raltafen.hubble.common.dao.jpa.TRInstanceRepository;
import com.raltafen.hubble.common.dao.jpa.TRRepository;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskInstancePo;
import com.raltafen.hubble.common.po.jpa.TopicReportInstancePo;
import com.raltafen.hubble.dataquality.config.Constant;
import com.raltafen.hubble.dataquality.model.dto.TopicIndicatorInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicItemInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicReportInstanceDto;
import com.raltafen.hubble.dataquality.model.dto.TopicTaskInstanceDto;
import com.raltafen.hubble.dataquality.service.TopicReportInstanceService;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * rollbackFor = Exception.class makes checked exceptions roll back too, not only runtime ones.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class TopicReportInstanceServiceImpl implements TopicReportInstanceService {

    @Autowired
    private TRInstanceRepository topicReportInstanceRepository;
    @Autowired
    private TRIndicatorInstanceRepository tRIndicatorInstanceRepository;
    @Autowired
    private TRRepository topicReportRepository;
    @Autowired
    private JobDao jobDao;


    /**
     * page is 1-based and is shifted to Spring's 0-based PageRequest, so page 1 reads from the
     * first row. A page below 1 or a pageSize below 1 makes PageRequest throw
     * IllegalArgumentException.
     */
    @Override
    public List<TopicIndicatorInstanceDto> getTopicReportIndicatorInstance(Long instanceId, final String searchStr, boolean isImportant, Integer page, Integer pageSize) {

        /**
         *    根据质量报告实例Id,分页查询对应的指标实例信息
         */
        Pageable pageable = new PageRequest(page - 1, pageSize);  // 指标列表分页查询
        List<TopicIndicatorInstanceDto> topicIndicatorInstanceDtoList = new ArrayList<>();   //最终返回集 指标实例集

        Specification<TopicReportIndicatorInstancePo> specification = new Specification<TopicReportIndicatorInstancePo>() {
            @Override
            public Predicate toPredicate(Root<TopicReportIndicatorInstancePo> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicatesList = new ArrayList<>();
                // A null or empty search adds no name filter. Otherwise "abc" becomes the LIKE
                // pattern "%abc%", and any % or _ typed by the user also acts as a wildcard.
                if (!"".equals(searchStr) && null != searchStr) {
                    Predicate namePredicate = criteriaBuilder.like(root.get("name"), '%' + searchStr + '%');  // 根据名称模糊查询
                    predicatesList.add(namePredicate);
                }
                // false means no filter on importance, returning important and ordinary indicators
                // alike, not only the unimportant ones.
                if (isImportant) {
                    Predicate importPredicate = criteriaBuilder.equal(root.get("isImportant"), Constant.IMPORTANT_INDICATOR);  // 重要
                    predicatesList.add(importPredicate);
                }
                // The instance condition is always added, so the AND never runs over an empty list
                // and never returns indicators of other instances.
                Predicate instanceIdPredicate = criteriaBuilder.equal(root.get("topicReportInstance").get("id"), instanceId);  // 所属质量报告实例
                predicatesList.add(instanceIdPredicate);
                return criteriaBuilder.and(predicatesList.toArray(new Predicate[predicatesList.size()]));
            }

        };

        /**
         *  返回符合质量报告实例id的指标实例集合
         */
        Page<TopicReportIndicatorInstancePo> indicatorPage = tRIndicatorInstanceRepository.findAll(specification, pageable);
        // Only the current page is used; the page's total count is not returned to the caller.
        List<TopicReportIndicatorInstancePo> content = indicatorPage.getContent();  //返回当前页的指标实例集合

        /**
         *    包装指标实例
         */

        for (TopicReportIndicatorInstancePo tRIndicatorInstancePo : content) {
            TopicIndicatorInstanceDto indicatorInstanceDto = new TopicIndicatorInstanceDto(); // 包装每个指标实例
            String indexName = tRIndicatorInstancePo.getName();
            indicatorInstanceDto.setName(indexName);
            // Stored value 1 means important; any other value maps to false.
            indicatorInstanceDto.setImportant((tRIndicatorInstancePo.getIsImportant()) == 1 ? true : false);
            indicatorInstanceDto.setDescription(tRIndicatorInstancePo.getDesc());
            // The stored flag is inverted: 0 means qualified, and any other value maps to false.
            indicatorInstanceDto.setQualified((tRIndicatorInstancePo.getQualified()) == 0 ? true : false);
            indicatorInstanceDto.setResult(tRIndicatorInstancePo.getResult());
            indicatorInstanceDto.setResultUnit(tRIndicatorInstancePo.getReslutUnit());

            List<TopicItemInstanceDto> items = new ArrayList<>();     //包装当前指标实例中的指标项实例集合  排序后添加到指标实例中
            // Keyed by item index so that iteration yields items in ascending index order. Two
            // items with the same index keep only the one put last.
            TreeMap<Integer, TopicItemInstanceDto> treeMap = new TreeMap<>();  // 根据指标项顺序包装指标项实例集合

            List<TopicReportIndicatorItemInstancePo> indicatorItemInstanceList = tRIndicatorInstancePo.getTopicReportIndicatorItemInstanceList();
            /**
             * 包装指标项实例集合
             */
            for (TopicReportIndicatorItemInstancePo indicatorItemInstancePo : indicatorItemInstanceList) {


                TopicItemInstanceDto itemInstanceDto = new TopicItemInstanceDto();
                itemInstanceDto.setName(indicatorItemInstancePo.getName());
                itemInstanceDto.setIndex(indicatorItemInstancePo.getIndex());
                itemInstanceDto.setDesc(indicatorItemInstancePo.getDesc());
                if (null != indicatorItemInstancePo.getQualifiedCount()) {
                    itemInstanceDto.setQualifiedCount(indicatorItemInstancePo.getQualifiedCount());
                } else {
                    itemInstanceDto.setQualifiedCount(null);
                }
                itemInstanceDto.setResultUnit(indicatorItemInstancePo.getReslutUnit());
                itemInstanceDto.setResult(indicatorItemInstancePo.getResult());
                if (null != indicatorItemInstancePo.getTotalCount()) {
                    itemInstanceDto.setTotalCount(indicatorItemInstancePo.getTotalCount());
                } else {
                    itemInstanceDto.setTotalCount(null);
                }

                List<TopicReportIndicatorItemTaskInstancePo> topicReportTaskInstanceList = indicatorItemInstancePo.getTopicReportTaskInstanceList();
                List<TopicTaskInstanceDto> taskInstanceList = new ArrayList<>();//包装 任务实例集合

                for (TopicReportIndicatorItemTaskInstancePo taskInfo : topicReportTaskInstanceList) {
                    TopicTaskInstanceDto taskInstanceDto = new TopicTaskInstanceDto();
                    taskInstanceDto.setName(taskInfo.getName());
                    taskInstanceDto.setDescription(taskInfo.getDesc());
                    taskInstanceDto.setResultUnit(taskInfo.getResultUnit());
                    taskInstanceDto.setResult(taskInfo.getResult());
                    if (null == taskInfo.getTotalCount()) {
                        taskInstanceDto.setTotalCount(null);
                    } else {
                        taskInstanceDto.setTotalCount(taskInfo.getTotalCount());
                    }
                    if (null == taskInfo.getQualifiedCount()) {
                        taskInstanceDto.setQualifiedCount(null);
                    } else {
                        taskInstanceDto.setQualifiedCount(taskInfo.getQualifiedCount());
                    }
                    taskInstanceDto.setJobId(taskInfo.getJobId());
                    // The group id stays null unless the job, its task and the task's group all
                    // exist.
                    taskInstanceDto.setGroupId(null);
                    if (taskInfo.getJobId() != null) {
                        // The job id goes through its string form to an int, for example 42 gives
                        // "42" and then 42. A value beyond the int range throws
                        // NumberFormatException.
                        JobPo job = jobDao.findById(Integer.parseInt(taskInfo.getJobId() + ""));
                        if (job != null && job.getDataqualityTask() != null && job.getDataqualityTask().getGroup() != null) {
                            taskInstanceDto.setGroupId(job.getDataqualityTask().getGroup().getId());
                        }
                    }
                    // Sent as epoch milliseconds, with 0 when no running time was recorded.
                    taskInstanceDto.setRunningTime(taskInfo.getRunningTime() == null ? 0 : taskInfo.getRunningTime().getTime()); //运行时间
                    taskInstanceDto.setRunningStatus(taskInfo.getRunningStatus());  //运行状态
                    taskInstanceList.add(taskInstanceDto);
                }
                itemInstanceDto.setTasks(taskInstanceList);
                // 排序指标项
                treeMap.put(itemInstanceDto.getIndex(), itemInstanceDto);
            }
            // 排序指标实例的 指标项
            for (Integer key : treeMap.keySet()) {
                items.add(treeMap.get(key));
            }
            indicatorInstanceDto.setItems(items);
            topicIndicatorInstanceDtoList.add(indicatorInstanceDto);
        }

        return topicIndicatorInstanceDtoList;
    }

    /**
     * 删除质量报告实例
     *
     * @param id 质量报告实例id
     */
    @Override
    public void deleteTopicReport(Long id) {
        // Removes the report instance row with the given id through the repository.
        topicReportInstanceRepository.delete(id);
    }

    /**
     * 查询质量报告实例及其指标实例信息
     *
     * @param instanceId         实例Id
     * @param indicatorSearchStr 指标名称
     * @param type               指标属性
     * @param page               指标分页当前页面
     * @param pageSize           指标每页显示数
     * @return 质量报告实例
     */
    @Override
    public TopicReportInstanceDto getTopicReportInstanceDto(Long instanceId, String indicatorSearchStr, String type, Integer page, Integer pageSize) {
        //1.获取质量报告实例
        TopicReportInstancePo reportInstance = topicReportInstanceRepository.findOne(instanceId);
        // The numeric instance id is exposed to the DTO as a string.
        TopicReportInstanceDto trInstanceDto = new TopicReportInstanceDto();
        trInstanceDto.setId(reportInstance.getId().toString());
        trInstanceDto.setName(reportInstance.getTopicReport().getName());

/**
 *    查询重要指标 还是 全部指标
 *        并获取 指标实例信息
 */
        List<TopicIndicatorInstanceDto> indicatorInstanceList;
        // Only the exact string "import" limits the list to important indicators; null or any
        // other type lists all indicators.
        if ("import".equals(type)) {
            if (page == null || pageSize == null) {
                // With no page or page size, one page of 10,000,000 rows is requested, which in
                // practice returns every matching indicator at once.
                indicatorInstanceList = getTopicReportIndicatorInstance(instanceId, indicatorSearchStr, true, 1, 10000000);    //返回存储当前指标实例下的 指标实例 集合
            } else {
                indicatorInstanceList = getTopicReportIndicatorInstance(instanceId, indicatorSearchStr, true, page, pageSize);    //返回存储当前指标实例下的 指标实例 集合
            }
        } else {
            if (page == null || pageSize == null) {
                indicatorInstanceList = getTopicReportIndicatorInstance(instanceId, indicatorSearchStr, false, 1, 10000000);    //返回存储当前指标实例下的 指标实例 集合
            } else {
                indicatorInstanceList = getTopicReportIndicatorInstance(instanceId, indicatorSearchStr, false, page, pageSize);    //返回存储当前指标实例下的 指标实例 集合
            }

        }

        //统计重要指标的个数
        int importantIndicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndIsImportant(instanceId, Constant.IMPORTANT_INDICATOR);
        //统计全部指标的个数
        int indicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_Id(instanceId);
        //统计未通过的重要指标个数
        int unqualifiedImportantIndicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndIsImportantAndQualified(instanceId, Constant.IMPORTANT_INDICATOR, Constant.UNQUALIFIED);
        //统计未通过的全部指标个数
        int unqualifiedIndicatorCount = tRIndicatorInstanceRepository.countByTopicReportInstance_IdAndQualified(instanceId, Constant.UNQUALIFIED);
        // All four counts cover the whole instance and ignore the search text and paging, so the
        // counts can be larger than the returned indicator list.
        trInstanceDto.setImportIndicatorsCount(importantIndicatorCount);
        // The build time is the instance's creation time in epoch milliseconds.
        trInstanceDto.setBuildTime(reportInstance.getCreateTime().getTime());
        trInstanceDto.setIndicatorsCount(indicatorCount);
        trInstanceDto.setIndicators(indicatorInstanceList);
        trInstanceDto.setUnqualifiedImportantIndicatorsCount(unqualifiedImportantIndicatorCount);
        trInstanceDto.setUnqualifiedIndicatorsCount(unqualifiedIndicatorCount);
        // Echoes the requested page number, which is null when the full list was returned in one
        // page.
        trInstanceDto.setIndicatorPage(page);
        return trInstanceDto;
    }


}
