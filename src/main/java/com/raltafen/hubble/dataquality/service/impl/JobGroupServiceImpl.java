/*
 * Manages data-quality task groups: it stores groups with their own copies of the task system
 * parameters, turns group, task, batch and job entities into view objects, and runs each group on
 * a Quartz cron schedule. The Quartz scheduler is the state shared across methods. A group's job
 * and its trigger are both keyed by the group id as a string, and updateCron4Scheduler, startGroup
 * and stopGroup all depend on that. Each scheduled run is recorded as a batch. When the Spark
 * master is yarn, job status is refreshed from YARN first. Batch status and the group's counters
 * are then derived from that refreshed job status.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityBatchRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityGroupDao;
import com.raltafen.hubble.common.dao.jpa.DataqualityGroupRepository;
import com.raltafen.hubble.common.dao.jpa.DictDataSetRepository;
import com.raltafen.hubble.common.dao.jpa.GroupSysParamValueRepository;
import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;
import com.raltafen.hubble.common.po.jpa.DictDataSetPO;
import com.raltafen.hubble.common.po.jpa.GroupSysParamValuePK;
import com.raltafen.hubble.common.po.jpa.GroupSysParamValuePo;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.TaskParamPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamPo;
import com.raltafen.hubble.dataquality.config.BatchStatus;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.dto.GroupExeCountDto;
import com.raltafen.hubble.dataquality.model.vo.group.CreateGroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.DataSet4GroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupSysParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupSysParamVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.UpdateGroupVo;
import com.raltafen.hubble.dataquality.model.vo.job.JobV2Vo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamCreateDto;
import com.raltafen.hubble.dataquality.model.vo.task.TaskV2Vo;
import com.raltafen.hubble.dataquality.service.BatchService;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.TaskService;
import com.raltafen.hubble.dataquality.service.support.ScheduledJobFactory;
import com.raltafen.hubble.dataquality.utils.TimeUtils;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service that implements JobGroupService. Most writes run in transactions that roll back
 * on any Exception. Failures reach callers as BaseException, which carries an HTTP status and an
 * error code.
 */
@Service
public class JobGroupServiceImpl implements JobGroupService {

    /**
     * Quartz scheduler that holds one job and one cron trigger per started group, both named by
     * String.valueOf(groupId).
     */
    @Autowired
    private Scheduler scheduler;

    @Autowired
    private DataqualityGroupRepository groupRepository;

    @Autowired
    private DataqualityGroupDao groupDao;

    @Autowired
    private DataqualityBatchRepository batchRepository;

    @Autowired
    private DictDataSetRepository dictDataSetRepository;

    @Autowired
    private GroupSysParamValueRepository groupSysParamValueRepository;

    @Autowired
    private BatchService batchService;
    @Autowired
    private JobDao jobDao;

    @Autowired
    private TaskDao taskDao;

    @Autowired
    private JobService jobService;

    @Autowired
    private TaskService taskService;

    @Autowired
    private EntityManager entityManager;

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Used only by escapeSpecialCharacter. A backslash is put in front of _ and % so that a user's
     * search text matches those characters literally inside SQL LIKE patterns.
     */
    private static final String UNDERLINE = "_";
    private static final String ESCAPE_UNDERLINE = "\\_";
    private static final String PERCENT = "%";
    private static final String ESCAPE_PERCENT ="\\%";


    /**
     * Creates a group that is not yet scheduled, along with one parameter-value row for each task
     * system parameter. The new row id is the return value.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Long createGroup(CreateGroupVo vo) {

        //1、根据CreateGroupVO到创建DataqualityGroupPO
        DataqualityGroupPO po = new DataqualityGroupPO();
        po.setName(vo.getGroupName());
        po.setCronStr(vo.getCronStr());
        // New groups start with zero executions and zero successes. Other counters are left to the
        // entity's defaults.
        po.setExecutionCount(0);
        po.setSucceedCount(0);
        po.setCreateTime(new Date());
        // A new group is not scheduled. It is only registered with Quartz when
        // updateGroupStatus(id, "running") calls startGroup.
        po.setScheduleStatus("inactive");

        try {
            //2、po持久化
            po = groupRepository.save(po);
            //3，根据组中的所有的系统参数创建系统参数关联数据
            List<TaskSysParamPo> taskSysParamPos = taskDao.getTaskSysParams();
            // Copies each system parameter's current default value into a value owned by this
            // group, keyed by the composite (group, parameter). Later edits through
            // updateSysParams therefore change only this group's copy.
            for (TaskSysParamPo sysParamPo : taskSysParamPos) {
                GroupSysParamValuePo groupSysParamValuePo = new GroupSysParamValuePo();
                GroupSysParamValuePK groupSysParamValuePK = new GroupSysParamValuePK();
                // Holds only the saved id, so the key points at the persisted group row without
                // needing the full entity.
                DataqualityGroupPO tmpPo = new DataqualityGroupPO();
                tmpPo.setId(po.getId());
                groupSysParamValuePK.setDpGroup(tmpPo);
                groupSysParamValuePK.setDqTaskSysParam(new TaskSysParamPo(sysParamPo.getId()));
                groupSysParamValuePo.setId(groupSysParamValuePK);
                groupSysParamValuePo.setValue(sysParamPo.getValue());
                taskDao.create(groupSysParamValuePo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the save or the loop is mapped to an error. A message that names the
            // unique_name constraint means the group name already exists, which gives 409. Any
            // other failure gives 500.
            if (null != e.getMessage() && e.getMessage().contains("constraint [unique_name]")) {
                throw new BaseException(HttpStatus.CONFLICT.value(), "409", "name already exist");
            }else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "500", "system error");
            }
        }

        //4、返回groupId
        return po.getId();
    }

    /**
     * Deletes a group and everything under it. The group must exist and must not be in the
     * "running" schedule state. Dependent rows are removed first: tasks through
     * taskService.deleteV2, then batches, then the group row itself.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteGroup(Long groupId) {
        //1、根据groupId获取DataqualityGroupPO对象
        DataqualityGroupPO po = groupRepository.findOne(groupId);
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "GroupNotExist", "group does not exist");
        }
        //2、如果调度状态是运行中则抛出异常
        if ("running".equals(po.getScheduleStatus())) {
            throw new BaseException(400, "DeleteFailedWithRunning", "调度状态在运行中，任务组不能删除");
        }

        //3、根据groupId获取所有的任务
        List<TaskPo> taskPos = getTasksByGroup(groupId);
        for (TaskPo taskPo : taskPos) {
            //4、遍历删除每个DataqualityTaskPO
            taskService.deleteV2(taskPo.getId());
        }

        //5、根据groupId删除所有的batch
        batchRepository.deleteByGroupId(groupId);

        //6、根据groupId删除DataqualityGroupPO
        groupRepository.deleteById(groupId);
    }

    /**
     * Lists groups with filters and paging through groupDao. The search text is escaped first, so
     * a null or empty search becomes "". Each row is then converted by dataqualityGroupPO2GroupVo,
     * which issues its own task, dataset and batch queries for every group.
     */
    @Override
    public List<GroupVo> listGroups(List<Long> groupIds, String search, Integer ruleId, Integer reportId,
                                    Integer datasetId, Integer dataSourceId,
                                    int page, int size, String orderField, String order) {
        //特殊字符处理
        search = escapeSpecialCharacter(search);

        List<GroupVo> voList = new ArrayList<>();

        List<DataqualityGroupPO> poList = groupDao.listGroups(groupIds, search,ruleId,reportId,datasetId,dataSourceId,page,size, orderField, order);

        if (poList != null) {
            for (DataqualityGroupPO po : poList) {
                voList.add(dataqualityGroupPO2GroupVo(po));
            }
        }
        return voList;
    }


    /**
     * Pages groups whose id is in groupIds and, when searchStr is non-empty, whose name contains
     * searchStr. page is 1-based and is converted to Spring's 0-based PageRequest, so page 1 with
     * pageSize 10 returns rows 0 to 9. searchStr is used without escaping here, so _ and % act as
     * wildcards.
     */
    public List<DataqualityGroupPO> getDataqualityGroupByIdsOrSearchStr(List<Long> groupIds,
                                                                        String searchStr, Integer page, Integer pageSize) {
        //分页信息,page为从1开始的页码, pageSize为每页记录条数
        Pageable pageable = new PageRequest(page-1, pageSize);
        //查询条件查询
        Specification<DataqualityGroupPO> userSpecification = new Specification<DataqualityGroupPO>() {
            @Override
            public Predicate toPredicate(Root<DataqualityGroupPO> root, CriteriaQuery<?> criteriaQuery,
                                         CriteriaBuilder criteriaBuilder) {
                List<Predicate> predicatesList = new ArrayList<>();
                Path<Object> path = root.get("id");
                CriteriaBuilder.In<Object> in = criteriaBuilder.in(path);

                for(Long id :groupIds){
                    in.value(id);
                }
                predicatesList.add(in);
                // The name condition is added only for a non-null, non-empty search. Without it,
                // every group in groupIds matches.
                if( null != searchStr && !"".equals(searchStr)){
                    Predicate namePredicate = criteriaBuilder.like(root.get("name"), '%' + searchStr + '%');
                    predicatesList.add(namePredicate);
                }
                //将多个查询条件组合到一起：and or
                return criteriaBuilder.and(predicatesList.toArray(new Predicate[predicatesList.size()]));
            }
        };
        //分页查询, 需要实现JpaSpecificationExecutor接口, 否则没有该方法
        Page<DataqualityGroupPO> groupPage = groupRepository.findAll(userSpecification, pageable);
        return groupPage.getContent();
    }

    /**
     * Counts groups with the same filters as listGroups. The search is escaped the same way, so
     * the count agrees with the rows that listGroups returns.
     */
    @Override
    public Integer countGroup(List<Long> groupIds, String search, Integer ruleId, Integer reportId, Integer datasetId,
                              Integer dataSourceId, String orderField, String order) {
        //特殊字符处理
        search = escapeSpecialCharacter(search);
        return groupDao.countGroup(groupIds, search, ruleId, reportId, datasetId, dataSourceId, orderField, order);
    }

    /**
     * Counts groups whose id is in groupsIds and whose name contains search. It builds the same
     * specification as getDataqualityGroupByIdsOrSearchStr, loads every matching entity and takes
     * the list size. The search text is not escaped.
     */
    @Override
    public Integer getGroupsCount(List<Long> groupsIds, String search) {
        Specification<DataqualityGroupPO> userSpecification = (root, criteriaQuery, criteriaBuilder) -> {
            List<Predicate> predicatesList = new ArrayList<>();
            Path<Object> path = root.get("id"); //假设Long型
            CriteriaBuilder.In<Object> in = criteriaBuilder.in(path);

            for(Long id : groupsIds){
                in.value(id);
            }
            predicatesList.add(in);

            if (null != search && !"".equals(search)) {
                Predicate namePredicate = criteriaBuilder.like(root.get("name"), '%' + search + '%');
                predicatesList.add(namePredicate);
            }

            return criteriaBuilder.and(predicatesList.toArray(new Predicate[predicatesList.size()]));
        };

        return groupRepository.findAll(userSpecification).size();
    }

    /**
     * Writes the latest batch status and all four counters to the group in one repository update.
     * Unlike the overload that takes a batchId, it leaves the latest execution time unchanged.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, timeout = 50000)
    public void updateStatusAndCount(Long groupId, String batchStatus, GroupExeCountDto groupExecuteCount) {
        Integer execCount = groupExecuteCount.getExecCount();
        Integer successCount = groupExecuteCount.getSuccessCount();
        Integer failureCount = groupExecuteCount.getFailureCount();
        Integer runCount = groupExecuteCount.getRunCount();

        groupRepository.updateStatusAndCountByGroupId(groupId, batchStatus, execCount, successCount, failureCount, runCount);
        logger.info("更新group {} 的统计信息及状态, runningCount:{}, succeedCount:{}, failureCount:{}, execCount:{}, latestJobStatus: {}", groupId, runCount, successCount, failureCount, execCount, batchStatus);

    }

    /**
     * Counts groups through the repository query. The search text is passed through without
     * escaping, unlike countGroup.
     */
    @Override
    public int countGroup4Simple(String search) {
        return groupRepository.countGroup(search);
    }

    /**
     * Page is 1-based, so page 2 with size 20 skips the first 20 rows.
     */
    @Override
    public List<GroupVo> listGroups4Simple(String search, int page, int size) {
        List<GroupVo> voList = new ArrayList<>();

        List<DataqualityGroupPO> poList = groupRepository.listGroups(search, (page-1)*size, size);

        if (poList != null) {
            for (DataqualityGroupPO po : poList) {
                voList.add(dataqualityGroupPO2GroupVo(po));
            }
        }
        return voList;
    }

    /**
     * Returns one group as a view object, or a 404 BaseException when the id has no row.
     */
    @Override
    public GroupVo getGroupDetail(Long groupId) {
        DataqualityGroupPO po = groupRepository.findOne(groupId);
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "404", "任务组已不存在");
        }
        return dataqualityGroupPO2GroupVo(po);
    }

    /**
     * 数据质量组对象数据库po转vo
     * @param po
     * @return
     */
    private GroupVo dataqualityGroupPO2GroupVo(DataqualityGroupPO po) {
        GroupVo vo = new GroupVo();
        vo.setCronStr(po.getCronStr());

        List<TaskPo> taskList = getTasksByGroup(po.getId());

        // A set keeps each dataset once even when several tasks check it. For example, tasks on
        // datasets 3, 3 and 7 give {3, 7} and two DataSet4GroupVo entries. Ids are parsed from
        // their string form to get Long values.
        Set<Long> distinctIds = new HashSet<>();
        for (TaskPo task : taskList) {
            distinctIds.add(Long.parseLong(task.getDatasetId().toString()));
        }

        List<Long> dataSetIds = new ArrayList<>(distinctIds);

        //该task中用到的所有的数据集
        List<DataSet4GroupVo> dataSet4GroupVos = new ArrayList<>();
        // The dataset query is skipped for a group with no tasks, so the dataset list stays empty
        // and no query runs with an empty id list.
        if (dataSetIds.size()!=0){
            List<DictDataSetPO> dataSetList =  dictDataSetRepository.queryDataSets(dataSetIds);
            for (DictDataSetPO dataset : dataSetList){
                DataSet4GroupVo setVo = new DataSet4GroupVo();
                setVo.setDatasetId(dataset.getId());
                setVo.setDatasetName(dataset.getName());
                // Datasource id, zone and type come from the dataset's ETL job, not from the task.
                setVo.setDatasourceId(dataset.getWhEtlJobPO().getWhEtlJobId());
                setVo.setSchema(dataset.getSchema());
                setVo.setZoneId( Integer.parseInt(dataset.getWhEtlJobPO().getDataZoneId().toString()));
                setVo.setDatasourceType(dataset.getWhEtlJobPO().getWhEtlType());
                dataSet4GroupVos.add(setVo);
            }
        }
        vo.setDataSet4GroupVos(dataSet4GroupVos);

        getLatestExecSuccessTime(po, vo);
        vo.setGroupCreateTime(TimeUtils.date2String(po.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        // Counters are sent as strings by concatenation, so a null counter becomes the text
        // "null".
        vo.setGroupExecutionCount("" + (po.getExecutionCount()));
        vo.setGroupFailureCount("" + po.getFailureCount());
        vo.setGroupId("" + po.getId());
        vo.setGroupName(po.getName());
        vo.setGroupRunningCount("" + po.getRunningCount());
        vo.setGroupStatus(po.getScheduleStatus());
        vo.setGroupSucceedCount("" + po.getSucceedCount());
        vo.setLatestGroupStatus(po.getLastestExecutionStatus());
        // A group that has never run shows an empty string rather than a formatted time.
        vo.setLatestGroupTime(po.getLastestExecutionTime() == null ? "" :
                TimeUtils.date2String(po.getLastestExecutionTime(), "yyyy-MM-dd HH:mm:ss"));
        vo.setTaskNum("" + taskList.size());

        return vo;
    }

    /**
     * 获取group 最近一次成功的执行周期
     * @param po
     * @param vo
     */
    private void getLatestExecSuccessTime(DataqualityGroupPO po, GroupVo vo) {
        DataqualityBatchPO execBatch = batchRepository.findFirstByGroupAndStatusOrderByScheduleTimeDesc(po, "SUCCEEDED");
        if (execBatch != null){
            vo.setLatestSuccessTime(TimeUtils.date2String(execBatch.getScheduleTime(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            vo.setLatestSuccessTime("--");
        }
    }

    /**
     * Loads every task of a group. This list drives deletion, view conversion and the running-job
     * check.
     */
    @Override
    public List<TaskPo> getTasksByGroup(Long groupId) {
        return taskDao.findTaskByGroupId(groupId);
    }

    /**
     * Loads one page of a group's tasks. The page and size are handed to taskDao unchanged.
     */
    @Override
    public List<TaskPo> getTasksByGroup(Long groupId, int page, int size) {
        return taskDao.findTaskByGroupId(groupId, page, size);
    }

    /**
     * Converts every task of a group into a TaskV2Vo. Each task costs one dataset lookup, which
     * supplies the datasource id and name.
     */
    @Override
    public List<TaskV2Vo> getTaskVOsByGroup(Long groupId) {
        List<TaskPo> taskList = getTasksByGroup(groupId);

        List<TaskV2Vo> voList = new ArrayList<>();

        for (TaskPo po : taskList) {

            DictDataSetPO dataset=   dictDataSetRepository.findOne(Long.parseLong(po.getDatasetId().toString()));

            TaskV2Vo vo = new TaskV2Vo();
            vo.setCronStr(po.getCronStr());
            vo.setDatasetId(po.getDatasetId());
            vo.setDatasetType(po.getDatasetType());
            vo.setDatasourceId(dataset.getWhEtlJobPO().getWhEtlJobId());
            vo.setDatasourceName(dataset.getWhEtlJobPO().getDataSourceName());
            vo.setDescription(po.getDescription());
            vo.setId(po.getId());
            vo.setName(po.getName());

            List<TaskParamCreateDto> params = new ArrayList<>();
            for (TaskParamPo taskParam : po.getDataqualityTaskParams()) {
                TaskParamCreateDto paramVo = new TaskParamCreateDto();
                paramVo.setSeqNumber(taskParam.getSeqNumber());
                paramVo.setValue(taskParam.getValue());
                params.add(paramVo);
            }
            vo.setParams(params);
            // The rule id and zone id are converted to Integer through their string form. A value
            // outside int range throws NumberFormatException.
            vo.setRuleId( Integer.parseInt(po.getDataqualityRule().getId()+""));
            // The zone comes from the task's own ETL job, while the datasource fields above come
            // from the dataset's ETL job.
            vo.setZoneId(Integer.parseInt(po.getWhEtlJobPO().getDataZoneId().toString()));
            voList.add(vo);
        }
        return voList;
    }

    /**
     * Paged form of getTaskVOsByGroup. It also fills the group id, dataset name, rule name, create
     * time and the four job counters, which the unpaged form leaves empty.
     */
    @Override
    public List<TaskV2Vo> getTaskVOsByGroup(Long groupId, int page, int size) {
        List<TaskPo> taskList = getTasksByGroup(groupId, page, size);

        List<TaskV2Vo> voList = new ArrayList<>();

        for (TaskPo po : taskList) {

            DictDataSetPO dataset=   dictDataSetRepository.findOne(Long.parseLong(po.getDatasetId().toString()));

            TaskV2Vo vo = new TaskV2Vo();
            vo.setCronStr(po.getCronStr());
            vo.setDatasetId(po.getDatasetId());
            vo.setDatasetType(po.getDatasetType());
            vo.setDatasourceId(dataset.getWhEtlJobPO().getWhEtlJobId());
            vo.setDatasourceName(dataset.getWhEtlJobPO().getDataSourceName());
            vo.setDescription(po.getDescription());
            vo.setId(po.getId());
            vo.setName(po.getName());
            // The group id is narrowed to Integer by parsing its string form, so ids beyond int
            // range throw NumberFormatException.
            vo.setGroupId(Integer.parseInt(groupId+""));
            vo.setDatasetName(dataset.getName());

            List<TaskParamCreateDto> params = new ArrayList<>();
            for (TaskParamPo taskParam : po.getDataqualityTaskParams()) {
                TaskParamCreateDto paramVo = new TaskParamCreateDto();
                paramVo.setSeqNumber(taskParam.getSeqNumber());
                paramVo.setValue(taskParam.getValue());
                params.add(paramVo);
            }
            vo.setParams(params);
            vo.setRuleId( Integer.parseInt(po.getDataqualityRule().getId()+""));
            vo.setRuleName(po.getDataqualityRule().getName());
            vo.setZoneId(Integer.parseInt(po.getWhEtlJobPO().getDataZoneId().toString()));
            vo.setCreateTime(po.getCreateTime());

            vo.setJobExecutionCount(po.getJobExecutionCount());
            vo.setJobFailureCount(po.getJobFailureCount());
            vo.setJobRunningCount(po.getJobRunningCount());
            vo.setJobSucceedCount(po.getJobSucceedCount());


            voList.add(vo);
        }
        return voList;
    }

    /**
     * Renames a group and changes its cron expression. The database row is written first. The live
     * Quartz trigger is then changed to match, and a missing group gives 404.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateGroup(Long groupId, UpdateGroupVo vo) {
        //更新任务组信息后更新调度器周期

        DataqualityGroupPO dataqualityGroup = groupRepository.findOne(groupId);
        if (dataqualityGroup != null) {
             dataqualityGroup.setName(vo.getGroupName());
            dataqualityGroup.setCronStr(vo.getCronStr());

            try {
                // saveAndFlush sends the update to the database immediately, so a unique-name
                // violation is raised inside this try and not later at commit.
                groupRepository.saveAndFlush(dataqualityGroup);
            } catch (Exception e) {
                // A duplicate group name is reported as 409; any other failure is passed on.
                if (e.getMessage() != null && e.getMessage().contains("unique_name")) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "DuplicatedTaskSysParam", "任务组名称已存在");
                }
                throw e;
            }

            // This runs only after the row is saved. When the group has no live trigger, only the
            // stored cron changes, and startGroup later reads the new cron from the row.
            updateCron4Scheduler(groupId, vo.getCronStr());
        }else {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "GroupNotExist", "group does not exist");
        }

    }

    /**
     * 更新调度器的调度周期
     * @param groupId
     */
    private void updateCron4Scheduler(Long groupId, String cronStr) {
        TriggerKey triggerKey = TriggerKey.triggerKey(groupId.toString());
        CronTrigger oldTrigger = null;
        try {
            oldTrigger = (CronTrigger) scheduler.getTrigger(triggerKey);
        } catch (SchedulerException e) {
            e.printStackTrace();
            throw  new BaseException(500, "TaskUpdateException", "获取task原调度器调失败");
        }

        if (null == oldTrigger) {
            logger.info("获取group {} 的原Trigger为空，调度器内存信息更新失败", groupId);
            return;
        }
        String oldCron = oldTrigger.getCronExpression();

        logger.info("Group: " + groupId + " 的原Cron表达式为" + oldCron);
        logger.info("Group: " + groupId + " 即将更新的Cron表达式为" + cronStr);

        //如果cron表达式变化了才需要重置
        if ( !oldCron.equalsIgnoreCase(cronStr)) {
            CronTrigger newTrigger = null;
            TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger();
            triggerBuilder = triggerBuilder.withIdentity(triggerKey);
            triggerBuilder
                    .withSchedule(
                            CronScheduleBuilder.cronSchedule(cronStr)
                                    .withMisfireHandlingInstructionDoNothing());

            newTrigger = (CronTrigger) triggerBuilder.build();

            try {
                // rescheduleJob returns null when no trigger with this key was found to replace.
                // That case is reported as an error like a SchedulerException.
                Date date = this.scheduler.rescheduleJob(triggerKey, newTrigger);
                if (null == date) {
                    throw new BaseException(500, "TaskUpdateException", "更新调度器调度周期失败");
                }
            } catch (SchedulerException e) {
                e.printStackTrace();
                throw new BaseException(500, "TaskUpdateException", "更新调度器调度周期失败");
            }
            logger.info("Group {} 更新调度周期成功", groupId);
        } else {
            logger.info("Group {} 原调度周期与将要更新的调度周期一致，放弃更新", groupId);
            return;
        }
    }

    /**
     * Returns one page of a group's batches. A status of "ALL", in any letter case, means no
     * status filter. The offset is (page-1)*size, so page 3 with size 10 starts after 20 rows.
     */
    @Override
    public List<DataqualityBatchPO> listBatches(Long groupId, String status, int page, int size) {
        if ("ALL".equalsIgnoreCase(status)) {
            return batchRepository.getBatchsByGroupId(groupId, (page-1)*size, size);
        } else {
            return batchRepository.getBatchsByGroupIdAndStatus(groupId, status, (page-1)*size, size);
        }
    }

    /**
     * Counts a group's batches under the same "ALL" rule as listBatches, so the count matches its
     * pages.
     */
    @Override
    public int batchsCountByGroupId(long groupId, String status) {
        if ("ALL".equalsIgnoreCase(status)) {
            return batchRepository.batchsCountByGroupId(groupId);
        } else {
            return batchRepository.batchsCountByGroupIdAndStatus(groupId, status);
        }
    }

    /**
     * Returns every job of a batch. When isUpdate is set and Spark runs on yarn, jobs still
     * ACCEPTED or RUNNING are refreshed from YARN first. The list is read only after that refresh,
     * so it shows the updated statuses.
     */
    @Override
    public List<JobPo> listJobs(Long batchId, boolean isUpdate) {
        if (isUpdate && "yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
            List<JobPo> jobPos = jobDao.listByBatchIdAndStatus(batchId, Arrays.asList(JobStatus.ACCEPTED.toString(), JobStatus.RUNNING.toString()));
            if (jobPos != null) {
                // Jobs are grouped by Spark job id, so each YARN application is queried once. The
                // merge id comes from the first job in each group.
                Map<String, List<JobPo>> map = jobPos.stream().collect(Collectors.groupingBy(JobPo::getSparkJobId));
                for (String sparkJobId : map.keySet()) {
                    Long mergeId = map.get(sparkJobId).get(0).getMerge().getId();
                    jobService.updateJobFromYarn(sparkJobId, mergeId);
                }
            }
        }
        return jobDao.listByBatchId(batchId);
    }

    /**
     * Brings the group's newest batch up to date. On yarn, its active jobs are refreshed from
     * YARN, the batch status is derived from them, and the group's status and counters are
     * rewritten. Nothing happens when the master is not yarn or when the batch has no ACCEPTED or
     * RUNNING jobs.
     */
    @Override
    public void updateGroupsAndBatchStatus(Long groupId) {
        Long batchId = null;
        //1、根据groupId获取最近的一次batch状态
        DataqualityBatchPO latestBatchPo = getLatestBatch(groupId);
        if (null != latestBatchPo) {
            // batchId stays null when the group has no batch, and that null is passed to the job
            // query below.
            batchId = latestBatchPo.getId();
        }
        //2、实时更新yarn上对应的job状态（仅yarn模式）
        if ("yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
            List<JobPo> jobPos = jobDao.listByBatchIdAndStatus(batchId, Arrays.asList(JobStatus.ACCEPTED.toString(), JobStatus.RUNNING.toString()));

            if (null != jobPos && jobPos.size() > 0) {
                List<String> sparkJobIdList = jobPos.stream().map(a -> a.getSparkJobId()).collect(Collectors.toList());
                jobService.updateYarnJobStatus(sparkJobIdList);

                // This must follow updateYarnJobStatus, because the batch status is derived from
                // the job statuses just written.
                String batchStatus = batchService.updateStatusByJobStatus(batchId);

                // Counters are recounted from the batch table after the batch status update, so
                // the batch just changed is counted under its new status.
                GroupExeCountDto groupExecuteCount = getGroupExecuteCount(groupId);

                //3、更新调度器中的组状态以及batch状态
                updateStatusAndCount(groupId, batchStatus, groupExecuteCount);
            }
        }
    }

    /**
     * Converts the jobs from listJobs into JobV2Vo. Times are epoch milliseconds, and a missing
     * time stays null. The result is null when listJobs returns null.
     */
    @Override
    public List<JobV2Vo> listJobVos(Long batchId, boolean isUpdate) {
        List<JobPo> poList = listJobs(batchId, isUpdate);
        List<JobV2Vo> voList = null;
        if (poList != null) {
            voList = new ArrayList<>(poList.size());
            for(JobPo po : poList) {
                JobV2Vo vo = new JobV2Vo();
                vo.setTaskId(po.getDataqualityTask().getId());
                vo.setTaskName(po.getDataqualityTask().getName());
                //获取耗时
                if (po.getStartTime() != null && po.getEndTime() != null) {
                    // The elapsed time is set only when both ends are known. It is end minus start
                    // in milliseconds, so a start of 1000 and an end of 4500 give "3500".
                    vo.setElapseTime((po.getEndTime().getTime() - po.getStartTime().getTime()) + "");
                }
                vo.setEndTime(po.getEndTime() == null ? null : po.getEndTime().getTime());
                vo.setJobScore(po.getScore());
                vo.setResult(po.getResult());
                vo.setScheduleTime(po.getScheduleTime() == null ? null : po.getScheduleTime().getTime());
                vo.setSparkJobId(po.getSparkJobId());
                vo.setStartTime(po.getStartTime() == null ? null : po.getStartTime().getTime());
                vo.setStatus(po.getStatus());
                vo.setSubmitTime(po.getSubmitTime() == null ? null : po.getSubmitTime().getTime());
                vo.setId(po.getId());
                vo.setQualifiedCount(po.getQualifiedCount());
                vo.setTotalCount(po.getTotalCount());
                vo.setCheckResult(po.getResultValue());
                vo.setCheckReslutUnit(po.getResultUnit());
                voList.add(vo);
            }
        }
        return voList;
    }

    /**
     * Stops a batch's ACCEPTED and RUNNING jobs. It refuses with 400 while any job is still
     * SCHEDULED or SUBMMITED, because such jobs have not reached a state that can be stopped.
     */
    @Override
    public void killBatch(Long batchId) {
        List<JobPo> jobPos = jobDao.listByBatchIdAndStatus(batchId, Arrays.asList(JobStatus.SCHEDULED.toString(), JobStatus.SUBMMITED.toString()));
        if (jobPos != null && jobPos.size() > 0) {
            throw new BaseException(400, "NotRunningJobInBatch", "批次还有未运行中的作业， 无法终止");
        }

        jobPos = jobDao.listByBatchIdAndStatus(batchId, Arrays.asList(JobStatus.RUNNING.toString(), JobStatus.ACCEPTED.toString()));
        jobService.stopJobs(jobPos);
    }

    /**
     * Switches a group's schedule state. "running" registers or resumes the Quartz job, and
     * "inactive" removes it. The status column is written only after the scheduler step succeeds.
     * Any other value, including a different letter case, gives 400.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateGroupStatus(Long groupId, String status) {
        if ("running".equals(status)) {
            startGroup(groupId);

            groupRepository.updateGroupStatusById(groupId, status);
        }else if ("inactive".equals(status)) {
            stopGroup(groupId);

            groupRepository.updateGroupStatusById(groupId, status);
        }else {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "unsupportedType", "不支持的操作类型");
        }

    }

    /**
     * 添加group 周期
     * @param groupId
     */
    private void startGroup(Long groupId) {
        DataqualityGroupPO po = groupRepository.findById(groupId);
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "GroupNotExist", "group does not exist");
        }
        JobKey jobKey = JobKey.jobKey(groupId.toString());
        try {
            JobDetail jobDetail = scheduler.getJobDetail(jobKey);
            if (jobDetail == null) {
                TriggerKey triggerKey = TriggerKey.triggerKey(po.getId().toString());

                jobDetail = JobBuilder.newJob(ScheduledJobFactory.class).withIdentity(po.getId().toString()).build();
                jobDetail.getJobDataMap().put("scheduleGroup", po);//塞入组对象

                // An invalid cron expression fails here. It is caught below and reported as a 500
                // carrying the parse message.
                CronScheduleBuilder cronScheduleBuilder = CronScheduleBuilder.cronSchedule(po.getCronStr());
                CronTrigger trigger = TriggerBuilder.newTrigger()
                        .withIdentity(triggerKey)
                        .withSchedule(cronScheduleBuilder)
                        .build();
                scheduler.scheduleJob(jobDetail, trigger);
            }else {
                scheduler.resumeJob(jobKey);
            }

            logger.info("group {} 启动调度, 调度表达式 {}", groupId, po.getCronStr());
        }catch (BaseException e) {
            throw e;
        }catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(500, "InternalServerError", e.getMessage());
        }
    }

    /**
     * 停止group 周期进行
     * @param groupId
     */
    private void stopGroup(Long groupId) {
        try {
            DataqualityGroupPO po = groupRepository.findById(groupId);
            if (po == null) {
                throw new BaseException(HttpStatus.NOT_FOUND.value(), "GroupNotExist", "group does not exist");
            }
            taskDao.findTaskByGroupId(groupId);
            //是否存在该组下的还有任务在运行中

            List<DataqualityBatchPO> batchPOS = batchRepository.getBatchsByGroupIdAndStatus(groupId, JobStatus.RUNNING.toString());

            if (batchPOS != null && batchPOS.size() > 0) {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "BatchInRunningException", "该任务組下有job正在运行中，请先终止job再停止任务");
            }

            TriggerKey triggerKey = TriggerKey.triggerKey(groupId.toString());
            CronTrigger trigger = null;
            try {
                trigger = (CronTrigger) scheduler.getTrigger(triggerKey);
            } catch (SchedulerException e) {
                e.printStackTrace();
                throw new BaseException(500, "InternalServerError", e.getMessage());
            }
            if (trigger == null) {
                logger.info("任务组id : " + groupId + " 触发器为空");
                return;
            }

            try {

                // Errors while pausing, unscheduling or deleting are only logged. stopGroup still
                // returns normally, so updateGroupStatus goes on to mark the group inactive.
                scheduler.pauseTrigger(triggerKey);

                scheduler.unscheduleJob(triggerKey);

            } catch (SchedulerException e) {
                e.printStackTrace();
                logger.info("删除任务id : " + groupId + " 触发器失败");
            }
            try {
                scheduler.deleteJob(JobKey.jobKey(groupId.toString()));
            } catch (SchedulerException e) {
                e.printStackTrace();
                logger.info("删除任务id : " + groupId + " Job信息失败");
            }
            logger.info("group {} 停止调度", groupId);
        }catch (BaseException e) {
            throw e;
        }catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new BaseException(500, "InternalServerError", "Internal Server Error");
        }
    }

    /**
     * Lists a group's own system parameter values, joined with each parameter's name, description
     * and unit. Rows whose parameter reference is null are skipped.
     */
    @Override
    public List<GroupSysParamVo> getSysParams(Long groupId) {
        List<GroupSysParamVo> vos = new ArrayList<>();
        List<GroupSysParamValuePo> pos = groupSysParamValueRepository.getById_DpGroup_Id(groupId);
        for (GroupSysParamValuePo paramValuePo : pos) {
            TaskSysParamPo paramPo = paramValuePo.getId().getDqTaskSysParam();
            if (paramPo != null) {
                GroupSysParamVo vo = new GroupSysParamVo();
                vo.setId(paramPo.getId());
                vo.setDescription(paramPo.getDescription());
                vo.setName(paramPo.getName());
                vo.setUnit(paramPo.getUnit());
                vo.setValue(paramValuePo.getValue());
                vos.add(vo);
            }
        }
        return vos;
    }

    /**
     * Updates one group-parameter value for each entry, all in one transaction, so a failure in
     * any entry rolls back every update. The parameter id is converted to int through its string
     * form.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateSysParams(List<GroupSysParamUpdateVo> vos) {
        for (GroupSysParamUpdateVo vo : vos) {

            groupSysParamValueRepository.updateValueByGroupIdAndParamId(vo.getGroupId(),
                    Integer.parseInt("" + vo.getSystemParamId()), vo.getValue());
        }
    }

    /**
     * Reports whether any task in the group still has an unfinished job. It stops at the first
     * such task and returns false when the group has no tasks.
     */
    @Override
    public boolean isHasJobRunning(Long groupId) {
        boolean flag = false;
        //获取该task组下的所有的job,查看是否存在无运行结束状态的
        List<TaskPo> taskPos = taskDao.findTaskByGroupId(groupId);
        if (taskPos != null) {
            for (TaskPo po : taskPos) {
                Integer taskId = po.getId();
                flag = taskService.isHasJobRunning(taskId);

                if (flag) {
                    logger.info("该group {} 中有task {} 没有运行结束， 放弃该group", groupId, taskId);
                    break;
                }
            }
        }

        return flag;
    }


    /**
     * Looks up a group by id through findById and returns whatever the repository gives for a
     * missing id.
     */
    @Override
    public DataqualityGroupPO getGroup(Long id) {
        return groupRepository.findById(id);
    }

    /**
     * Records one scheduled run of a group as a RUNNING batch, then asks taskService to merge the
     * group's tasks into jobs for it. The group is referenced by id alone. The batch must be saved
     * first, because mergeJob is given the id that batchPO has after save.
     */
    @Override
    @Transactional(rollbackFor = Exception.class, timeout = 50000)
    public void submmitBatch(Long groupId, Date scheduleTime) {
        DataqualityBatchPO batchPO = new DataqualityBatchPO();
        DataqualityGroupPO groupPO = new DataqualityGroupPO();
        groupPO.setId(groupId);
        batchPO.setGroup(groupPO);
        batchPO.setScheduleTime(scheduleTime);
        batchPO.setStatus(BatchStatus.RUNNING.name());
        batchRepository.save(batchPO);
        taskService.mergeJob(groupId, batchPO.getId(), scheduleTime);
    }

    /**
     * Counts a group's batches in the RUNNING, SUCCEEDED and FAILED states, using the JobStatus
     * names. The execution count is their sum, so 1 running, 5 succeeded and 2 failed give 8.
     * Batches in any other state are left out of every count.
     */
    @Override
    public GroupExeCountDto getGroupExecuteCount(Long groupId) {
        GroupExeCountDto groupExeCountDto = new GroupExeCountDto();
        int runCount = batchRepository.countByStatusAndGroup(JobStatus.RUNNING.name(), groupId);
        int successCount = batchRepository.countByStatusAndGroup(JobStatus.SUCCEEDED.name(), groupId);
        int failureCount = batchRepository.countByStatusAndGroup(JobStatus.FAILED.name(), groupId);
        int execCount = runCount + successCount + failureCount;

        groupExeCountDto.setExecCount(execCount);
        groupExeCountDto.setFailureCount(failureCount);
        groupExeCountDto.setSuccessCount(successCount);
        groupExeCountDto.setRunCount(runCount);
        return groupExeCountDto;
    }

    /**
     * Like the three-argument overload, it also sets the group's latest execution time to the
     * schedule time of the given batch. batchId must name an existing batch.
     */
    @Override
    @Transactional
    public void updateStatusAndCount(Long groupId, String batchStatus, Long  batchId, GroupExeCountDto groupExecuteCount) {
        Integer execCount = groupExecuteCount.getExecCount();
        Integer successCount = groupExecuteCount.getSuccessCount();
        Integer failureCount = groupExecuteCount.getFailureCount();
        Integer runCount = groupExecuteCount.getRunCount();
        Date latestExecutionTime = batchRepository.findOne(batchId).getScheduleTime();

        groupRepository.updateStatusAndCountByGroupId(groupId, batchStatus, execCount, successCount, failureCount, runCount,latestExecutionTime);
        logger.info("更新group {} 的统计信息及状态, runningCount:{}, succeedCount:{}, failureCount:{},  execCount: {}, latestJobStatus: {}, lastestExecutionTime: {}",
                groupId, runCount, successCount, failureCount, execCount, batchStatus,latestExecutionTime);
    }

    /**
     * Returns the first row of the group's batches in the repository's order, by requesting page 1
     * with size 1 and no status filter. It returns null when the group has no batches.
     */
    @Override
    public DataqualityBatchPO getLatestBatch(Long groupId) {
        List<DataqualityBatchPO> pos = listBatches(groupId, "ALL", 1, 1);
        if (pos != null && pos.size() > 0) {
            return pos.get(0);
        }
        return null;
    }

    /**
     * 特殊字符转义处理
     *
     * @param param
     * @return
     */
    private String escapeSpecialCharacter(String param) {
        if (Strings.isNullOrEmpty(param)) {
            return "";
        }
        return param.replace(UNDERLINE, ESCAPE_UNDERLINE).replace(PERCENT, ESCAPE_PERCENT);
    }
}
