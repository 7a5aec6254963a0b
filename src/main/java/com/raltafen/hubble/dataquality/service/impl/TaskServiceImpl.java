/*
 * Manages data-quality tasks: it creates them with rule parameter values and Spark system
 * parameter values, edits, lists and deletes them, and keeps one Quartz job and cron trigger per
 * started task, both named by the task id. Task rows, parameters and jobs go through TaskDao,
 * JobDao, RuleDao and JPA repositories, while dataset names, types and JDBC URLs come from
 * StructuredDataService. For a task group, mergeJob buckets tasks by a key built from dataset id
 * and rule prototype, creates a SCHEDULED job per task and sends one RabbitMQ message per merged
 * chunk carrying its merge id and the schedule time. Whenever jobs are created,
 * updateJobCountAndStatus recomputes the task's counters from the job table. A trigger must first
 * exist, created through start, before update can change its cron.
 */
package com.raltafen.hubble.dataquality.service.impl;

import cetc.chinacloud.co.onex.common.dto.Metadata;
import cetc.chinacloud.co.onex.common.dto.PaginationParam;
import cetc.chinacloud.co.onex.common.dto.ResponseList;
import cetc.chinacloud.co.onex.common.dto.ResponseObject;
import cetc.chinacloud.co.onex.common.dto.ResultSet;

import com.alibaba.fastjson.JSON;
import com.raltafen.hubble.common.dao.jpa.DataQualityRuleParamRepository;
import com.raltafen.hubble.common.dao.jpa.DataQualityTaskParamRepository;
import com.raltafen.hubble.common.dao.jpa.DataQualityTaskRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityGroupRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityMergeRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityTaskFuncRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityTaskReportRepository;
import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.dao.jpa.RuleDao;
import com.raltafen.hubble.common.dao.jpa.TRIndicatorItemTaskRepository;
import com.raltafen.hubble.common.dao.jpa.TRRepository;
import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;
import com.raltafen.hubble.common.po.jpa.DataqualityMergePO;
import com.raltafen.hubble.common.po.jpa.DataqualityTaskFuncPo;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.ReportPo;
import com.raltafen.hubble.common.po.jpa.RuleParamPo;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.common.po.jpa.TaskParamPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskReportPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamValuePK;
import com.raltafen.hubble.common.po.jpa.TaskSysParamValuePo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemPo;
import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskPo;
import com.raltafen.hubble.common.po.jpa.TopicReportPo;
import com.raltafen.hubble.common.po.jpa.WhEtlJobPO;
import com.raltafen.hubble.dataquality.config.Constant;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.dto.GroupExeCountDto;
import com.raltafen.hubble.dataquality.model.dto.TaskMergeHelper;
import com.raltafen.hubble.dataquality.model.vo.DataZoneVO;
import com.raltafen.hubble.dataquality.model.vo.DatasetVo;
import com.raltafen.hubble.dataquality.model.vo.DatasourceTaskVo;
import com.raltafen.hubble.dataquality.model.vo.KeyValueVo;
import com.raltafen.hubble.dataquality.model.vo.task.CreateTaskVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamCreateDto;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamInfo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamUpdateV2Dto;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskReportV2Vo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskReportVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskRuleVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskVo;
import com.raltafen.hubble.dataquality.service.BatchService;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.RabbitMqSender;
import com.raltafen.hubble.dataquality.service.StructuredDataService;
import com.raltafen.hubble.dataquality.service.TaskService;
import com.raltafen.hubble.dataquality.service.ZoneService4DataQuality;
import com.raltafen.hubble.dataquality.service.support.ScheduledJobFactory;
import com.raltafen.hubble.dataquality.utils.StructuredDataUtils;
import com.raltafen.hubble.dataquality.utils.Utils;
import com.raltafen.hubble.metagrid.vo.StructuredDataInterfaceVo;
import com.raltafen.hubble.metagrid.vo.StructuredDataSetJdbcMetaDataVo;
import com.chinacloud.hubble.commoms.utils.hdfs.HdfsFileSystemProxy;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.hadoop.fs.Path;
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
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Methods annotated to roll back on Exception undo their DAO writes when a BaseException is thrown
 * after them, as in update when rescheduling the trigger fails.
 */
@Service public class TaskServiceImpl implements TaskService {

    private Logger logger = LoggerFactory.getLogger(this.getClass()) ;
    // Tasks are scheduled in a Quartz group of their own, so their keys never meet a group's.
    private static final String TASK_SCHEDULE_GROUP = "task";
    /**
     * Main DAO for task rows, their parameter rows, system parameter values and job counters.
     */
    @Autowired private TaskDao taskDao ;
    /**
     * Quartz scheduler that addJob, startJob, pauseJob, updateTaskCron and deleteTrigger act on.
     */
    @Autowired private Scheduler scheduler ;
    @Autowired private RuleDao ruleDao ;
    /**
     * Job rows per task: created, counted by status, listed and deleted here.
     */
    @Autowired private JobDao jobDao ;

    @Autowired
    private JobService jobService;

    /**
     * Holds one row per merged chunk created by mergeJob; its generated id links the chunk's jobs
     * to the queued message.
     */
    @Autowired
    private DataqualityMergeRepository dataqualityMergeRepository;
    /**
     * Same repository type as funcRepository below; updateTaskParamsV2 replaces function rows
     * through this field, while create with a CreateTaskVo saves them through funcRepository.
     */
    @Autowired private DataqualityTaskFuncRepository dataqualityTaskFuncRepository ;
    /**
     * Finds a rule's parameters whose type is outside a given list, for updateTaskParamsV2.
     */
    @Autowired private DataQualityRuleParamRepository dataQualityRuleParamRepository ;
    /**
     * Used by updateTaskParamsV2 to blank the values of task parameters whose rule parameter type
     * is outside the chosen functions.
     */
    @Autowired private DataQualityTaskParamRepository dataQualityTaskParamRepository ;

    /**
     * Supplies the zone whose name initTaskRuleVo copies into the view.
     */
    @Autowired private ZoneService4DataQuality zoneService ;

    /**
     * Resolves topic report names for listTaskRelationReport.
     */
    @Autowired private TRRepository topicReportRepository;

    /**
     * Only used to count tasks by rule in countByRuleId.
     */
    @Autowired private DataQualityTaskRepository taskRepository ;

    /**
     * Together with jarDir, forms the rule jar location in getJarPath: yarn mode prefixes this URL
     * to jarDir, while local and standalone modes use jarDir alone on the local file system.
     */
    @Value("${hdfs.url}") private String hdfsUrl ;
    @Value("${spark.job.jar.dir}") private String jarDir ;

    @Value("${spark.job.output.url}") private String outputUrl ;
    @Value("${spark.job.output.table}") private String outputTable ;
    @Value("${spark.job.output.username}") private String outputUserName ;
    @Value("${spark.job.output.password}") private String outputPassword ;

    /**
     * Largest number of tasks mergeJob puts into one merged chunk; -1 turns splitting off so each
     * bucket stays whole.
     */
    @Value("${job.merge.size}") private Integer jobMergeSize;

    /**
     * Marks a batch RUNNING at the end of mergeJob.
     */
    @Autowired private BatchService batchService;

    /**
     * Reads and updates a group's execution counts and status after mergeJob has sent its
     * messages.
     */
    @Autowired private JobGroupService groupService;

    /**
     * Checks that a rule jar exists on HDFS when Spark runs in yarn mode.
     */
    @Autowired private HdfsFileSystemProxy hdfsProxy;
    @Autowired private StructuredDataService structuredDataService ;

    /**
     * Checks that a group exists when a CreateTaskVo names one.
     */
    @Autowired private DataqualityGroupRepository groupRepository;

    @Autowired private DataqualityTaskFuncRepository funcRepository;

    /**
     * Holds links between tasks and topic report indicator items; deleteV2 removes a task's links
     * through it.
     */
    @Autowired
    private TRIndicatorItemTaskRepository topicReportIndicatorItemTaskRepository;

    /**
     * Holds task-to-report links that deleteV2 removes before deleting the task.
     */
    @Autowired
    private DataqualityTaskReportRepository dataqualityTaskReportRepository;

    /**
     * Publishes one scheduling message per merged chunk in mergeJob.
     */
    @Autowired
    private RabbitMqSender rabbitMqSender;

    /**
     * Pages tasks matching the filters and turns them into TaskRuleVo views. The count query runs
     * first and the page is loaded only when it is positive, so no match still returns metadata
     * with the requested page and a zero total. Dataset details for the whole page come from one
     * batched lookup rather than one call per task.
     */
    @Override
    public ResponseList<TaskRuleVo> findTaskRule(Integer datasetId, Integer ruleId, Integer reportId, String escapedKeyword, int pageNo,
            int pageSize, Integer dataSourceId) {
        List<TaskRuleVo> voList = new ArrayList<>() ;
        List<Integer> datasetIds = null;
        // Unescaping restores characters written as Java escape sequences, so the dataset search
        // below sees the plain text.
        String keyword = StringEscapeUtils.unescapeJava(escapedKeyword);

        // Only a non-empty keyword triggers the dataset search by name; otherwise datasetIds stays
        // null when handed to the DAO.
        if(StringUtils.isNotEmpty(keyword)){
            datasetIds = StructuredDataUtils.getDatasetIds(structuredDataService, null, keyword, null) ;
        }
        // The assignment inside the argument list replaces keyword with its escaped form, so the
        // count and the page query both receive the same escaped text, while the dataset search
        // above used the unescaped one.
        int count = taskDao.findTaskRuleCount(datasetId, ruleId,reportId, keyword = Utils.escape(keyword), datasetIds, dataSourceId);
        if(count > 0){
            List<TaskPo> list = taskDao.findTaskRule(datasetId, ruleId, reportId, keyword, datasetIds, pageNo, pageSize, dataSourceId);
            // The page's dataset ids are gathered so one call fetches details for all of them.
            List<Integer> byDatasetIdFindList = new ArrayList<>();
            for(TaskPo po : list){
                byDatasetIdFindList.add(po.getDatasetId());
            }

            // The map is keyed by the dataset id in string form, matching the String.valueOf form
            // initTaskRuleVo looks up.
            Map<String, StructuredDataInterfaceVo> map = StructuredDataUtils.getDatasetObjectMap(structuredDataService, byDatasetIdFindList, null, null);

            for(TaskPo po : list){
                TaskRuleVo vo = initTaskRuleVo(po, map);
                voList.add(vo) ;
            }
        }
        Metadata metadata = new Metadata(new PaginationParam(pageNo,pageSize,count)) ;
        return new ResponseList(new ResultSet(metadata,voList)) ;
    }

    /**
     * Loads one task and builds its view the same way as the list; a missing id is reported as 404
     * TaskNotExist before any dataset lookup.
     */
    @Override
    public TaskRuleVo getTaskDetail(Integer id) {
        TaskPo po = taskDao.getTaskById(id);

        if(po == null){
            throw new BaseException(HttpStatus.NOT_FOUND.value(),"TaskNotExist","task does not exist");
        }

        List<Integer> byDatasetIdFindList = new ArrayList<>();
        byDatasetIdFindList.add(po.getDatasetId());
        Map<String, StructuredDataInterfaceVo> map = StructuredDataUtils.getDatasetObjectMap(structuredDataService, byDatasetIdFindList, null, null);
        return initTaskRuleVo(po, map);
    }

    /**
     * Builds the task view from the entity and the dataset map. Scalar fields and counters are
     * copied as strings, dataset name, alias, type and data source come from the map entry for the
     * task's dataset, rule parameters are paired with the task's stored values by sequence number,
     * and zone and group names are added when present. The data source name is read from the
     * task's WhEtlJobPO without a null check, so every task passed here needs one.
     */
    private TaskRuleVo initTaskRuleVo(TaskPo po, Map<String, StructuredDataInterfaceVo> map){
        TaskRuleVo vo = new TaskRuleVo(String.valueOf(po.getId()), po.getActivateStatus(), null, po.getCronStr(),
                String.valueOf(po.getDatasetId()), null,po.getDescription(),
                String.valueOf(po.getJobExecutionCount()), String.valueOf(po.getJobFailureCount()), po.getName(),
                null, String.valueOf(po.getJobSucceedCount()), String.valueOf(po.getJobRunningCount()), po.getWhEtlJobPO().getDataSourceName()) ;

        // Times are sent as epoch milliseconds in string form and stay unset when the entity has
        // none.
        if(po.getCreateTime() != null){
            vo.setCreateTime(String.valueOf(po.getCreateTime().getTime()));
        }
        if(po.getUpdateTime() != null){
            vo.setUpdateTime(String.valueOf(po.getUpdateTime().getTime()));
        }
        // A null map, or a dataset missing from it, leaves the dataset fields empty instead of
        // failing.
        if(map != null){
            StructuredDataInterfaceVo structuredDataInterfaceVo = map.get(vo.getDatasetId());
            if(structuredDataInterfaceVo != null){
                vo.setDatasetName(structuredDataInterfaceVo.getName());
                vo.setDatasetAlias(structuredDataInterfaceVo.getAlias());
                vo.setDatasetType(structuredDataInterfaceVo.getDatasetType());
                vo.setDatasourceId(structuredDataInterfaceVo.getDataSourceId());
            }
        }
        vo.setLatestJobStatus(po.getLatestJobStatus());
        vo.setZoneId(String.valueOf(po.getZoneId()));
        RulePo rulePo = po.getDataqualityRule() ;
        List<TaskParamPo> taskParams = po.getDataqualityTaskParams() ;


        // Task values keyed by sequence number, so each rule parameter can pick its value below.
        Map<Integer, String> taskParamMap = convertTaskParam(taskParams);

        List<KeyValueVo> listRuleParam = Lists.newArrayList();
        if(rulePo!=null) {
            // 规则
            vo.setRuleId(String.valueOf(rulePo.getId()));
            vo.setRuleName(rulePo.getName()) ;
            // 参数
            List<RuleParamPo> paramList = rulePo.getDataqualityRuleParams();
            if (paramList != null && paramList.size() > 0) {
                for (RuleParamPo ruleParamPo : paramList) {
                    // A rule parameter with no task value of the same sequence number gets a null
                    // value. Example: rule parameters with sequence numbers 1 and 2, and only 1
                    // stored, give name1 with its value and name2 with null.
                    KeyValueVo keyValue = new KeyValueVo(ruleParamPo.getName(), taskParamMap.get(ruleParamPo.getSeqNumber()));
                    listRuleParam.add(keyValue);
                }
            }
        }
        vo.setListRuleParam(listRuleParam);
        // SPARK参数
        vo.setSysParams(fillTaskSysParams(po)) ;

        // 数据质量域

        if (zoneService.findZoneById(po.getZoneId()) != null) {
            // The zone name is only filled when the lookup returns a response; the lookup is
            // repeated here to read the zone data.
            DataZoneVO dataZoneVO = zoneService.findZoneById(po.getZoneId()).getData();
            vo.setZoneName(dataZoneVO.getName());
        }

        // Tasks outside any group leave group id and name unset.
        if (po.getGroup() != null) {
            vo.setGroupId(po.getGroup().getId());
            vo.setGroupName(po.getGroup().getName());
        }

        return vo;
    }



    /**
     * Maps sequence number to stored value for a task's parameters. Null or empty input gives an
     * empty map, and when two parameters share a sequence number the later one in the list wins.
     */
    public Map<Integer, String> convertTaskParam(List<TaskParamPo> taskParams) {
        Map<Integer, String> map = Maps.newHashMap();

        if (taskParams != null && taskParams.size() > 0) {
            for (TaskParamPo po : taskParams) {

                map.put(po.getSeqNumber(), po.getValue());

            }
        }
        return map;
    }

    /**
     * Checks whether the task's dataset type appears in the rule's comma-separated supportedDB
     * list, ignoring case and skipping blank entries. Example: "MySQL,,Oracle" accepts the type
     * "oracle". A missing rule raises 404 ruleNotExist here, before create's own rule check.
     */
    private boolean validateSupportedDB(TaskVo taskVo){
        RulePo rulePo = ruleDao.getRuleById(taskVo.getRuleId().intValue());
        if (rulePo == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "ruleNotExist", "规则不存在");
        }

        for(String db : rulePo.getSupportedDB().split(",")){
            if(!StringUtils.isBlank(db)){
                if(db.equalsIgnoreCase(taskVo.getDatasetType())){
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Creates an inactive task from a TaskVo with zero job counters, its rule parameter values and
     * its Spark system parameter values, and returns the new id. Checks run before any write:
     * dataset type against the rule, then blank or duplicate system parameters, then the dataset's
     * JDBC URL from metagrid. A name clash reported by the task_name_unique constraint becomes 400
     * taskNameExists; any other failure while saving the task or its system parameters becomes 500
     * createTaskFailed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(TaskVo taskVo) {
        if(!validateSupportedDB(taskVo)){
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "taskMismatchingRule", "任务与规则插件支持的数据源类型不匹配");
        }
        checkPersistTaskSysParamValues(taskVo.getSysParams());
        RulePo taskRule = ruleDao.getRuleById(taskVo.getRuleId().intValue());
        if(taskRule == null){
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "ruleNotExist", "规则不存在");
        }
        // The task refers to its rule through an entity holding only the rule id.
        RulePo dataQualityRule = new RulePo(taskVo.getRuleId().intValue());

        String url = getStructuredDataSetJdbcMetaDataVo(taskVo.getDatasetId()).getUrl();

        // Ties the task to its data source by an entity holding only the data source id.
        TaskPo taskPo = new TaskPo(taskVo.getName(), taskVo.getDescription(), "inactive",
                taskVo.getDatasetId(), taskVo.getDatasetType(), dataQualityRule, taskVo.getCronStr(), new Date(),
                new Date(), 0, 0,new WhEtlJobPO(taskVo.getDatasourceId()), taskVo.getZoneId(),0, 0,url,0);

        List<TaskParamCreateDto> taskParamVoList = taskVo.getParams();
        // Supplied values are stored, but a rule parameter marked fixed replaces the supplied
        // value with the rule's own, and rule parameters left out are then added with the rule's
        // default. Example: rule seq 1 fixed "10", seq 2 "a", seq 3 "b"; supplied seq 1 "99" and
        // seq 2 "x" stores 1="10", 2="x", 3="b".
        if(taskParamVoList != null && !taskParamVoList.isEmpty()){
            for(TaskParamCreateDto taskParamVo : taskParamVoList){
                TaskParamPo taskParamPo = new TaskParamPo();
                taskParamPo.setSeqNumber(taskParamVo.getSeqNumber());
                taskParamPo.setValue(taskParamVo.getValue());
                taskParamPo.setDataqualityTask(taskPo);
                if(taskRule.getDataqualityRuleParams() != null && !taskRule.getDataqualityRuleParams().isEmpty()){
                    for(int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++){
                        // Only the first rule parameter with the same sequence number is
                        // considered; its value overrides only when its fixed flag is 1.
                        if(taskRule.getDataqualityRuleParams().get(i).getSeqNumber() == taskParamPo.getSeqNumber()){
                            if(isFixed(taskRule.getDataqualityRuleParams().get(i).getIsFixed())){
                                taskParamPo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                            }
                            break;
                        }
                    }
                }
                taskDao.create(taskParamPo);
            }

            // A second pass over the rule parameters finds those no supplied value covers and
            // stores the rule's value for each.
            if(taskRule.getDataqualityRuleParams() != null && !taskRule.getDataqualityRuleParams().isEmpty()){
                for(int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++){
                    boolean found = false;
                    for(TaskParamCreateDto taskParamVo : taskParamVoList){
                        if(taskRule.getDataqualityRuleParams().get(i).getSeqNumber() == taskParamVo.getSeqNumber()){
                            found = true;
                            break;
                        }
                    }
                    if(!found){
                        TaskParamPo taskParamPo = new TaskParamPo();
                        taskParamPo.setSeqNumber(taskRule.getDataqualityRuleParams().get(i).getSeqNumber());
                        taskParamPo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                        taskParamPo.setDataqualityTask(taskPo);
                        taskDao.create(taskParamPo);
                    }
                }
            }
        }else{
            // With no supplied values only fixed rule parameters get rows; non-fixed ones get none
            // here, unlike the branch above. Example: the rule above yields only 1="10".
            if(taskRule.getDataqualityRuleParams() != null && !taskRule.getDataqualityRuleParams().isEmpty()){
                for(int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++){
                    if(isFixed(taskRule.getDataqualityRuleParams().get(i).getIsFixed())){
                        TaskParamPo taskParamPo = new TaskParamPo();
                        taskParamPo.setSeqNumber(taskRule.getDataqualityRuleParams().get(i).getSeqNumber());
                        taskParamPo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                        taskParamPo.setDataqualityTask(taskPo);
                        taskDao.create(taskParamPo);
                    }
                }
            }
        }
        // Parameter rows above were handed to the DAO before the task row; the transaction undoes
        // them if this block fails.
        try{
            taskDao.create(taskPo);
            List<TaskSysParamUpdateVo> sysParams = taskVo.getSysParams();
            for(TaskSysParamUpdateVo sysParamVo : sysParams){
                // Each system parameter value is keyed by the generated task id and the system
                // parameter id, so the task must be saved first to have an id.
                taskDao.create(convertTaskSysParamUpdateVoToTaskSysParamValuePo(taskPo.getId(), sysParamVo));
            }
            return taskPo.getId();
        }catch (Exception e){
            // The constraint name in the message tells a duplicate name apart from other save
            // failures.
            if(e.getMessage() != null && e.getMessage().contains("task_name_unique")){
                throw new BaseException(HttpStatus.BAD_REQUEST.value(), "taskNameExists", "任务名称已存在");
            }
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "createTaskFailed", "创建任务失败");
        }
    }

    /**
     * Same supportedDB check as the TaskVo variant, applied to a CreateTaskVo.
     */
    private boolean validateSupportedDB(CreateTaskVo createTaskVo){
        RulePo rulePo = ruleDao.getRuleById(createTaskVo.getRuleId().intValue());
        if (rulePo == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "ruleNotExist", "规则不存在");
        }

        for(String db : rulePo.getSupportedDB().split(",")){
            if(!StringUtils.isBlank(db)){
                if(db.equalsIgnoreCase(createTaskVo.getDatasetType())){
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * Creates an inactive task from a CreateTaskVo. Like the TaskVo variant it checks the dataset
     * type against the rule, fetches the JDBC URL and stores parameter values with the same fixed
     * and default handling, but it stores no system parameter values; instead it may attach the
     * task to an existing group and saves one function row per function code. Returns the
     * generated id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Integer create(CreateTaskVo createTaskVo) {
        if(!validateSupportedDB(createTaskVo)){
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "taskMismatchingRule", "任务与规则插件支持的数据源类型不匹配");
        }

        RulePo taskRule = ruleDao.getRuleById(createTaskVo.getRuleId().intValue());
        if(taskRule == null){
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "ruleNotExist", "规则不存在");
        }
        RulePo dataQualityRule = new RulePo(createTaskVo.getRuleId().intValue());

        String url = getStructuredDataSetJdbcMetaDataVo(createTaskVo.getDatasetId()).getUrl();

        TaskPo taskPo = new TaskPo(createTaskVo.getName(), createTaskVo.getDescription(), "inactive",
                createTaskVo.getDatasetId(), createTaskVo.getDatasetType(), dataQualityRule, createTaskVo.getCronStr(), new Date(),
                new Date(), 0, 0,new WhEtlJobPO(createTaskVo.getDatasourceId()), createTaskVo.getZoneId(),0, 0,url,0);

        if (createTaskVo.getGroupId() != null) {

            // The group must exist; a missing one is 404 groupNotExist before any row is written.
            DataqualityGroupPO po = groupRepository.findOne(createTaskVo.getGroupId());
            if (po == null) {
                throw new BaseException(HttpStatus.NOT_FOUND.value(), "groupNotExist", "任务组不存在");
            }
            // The loaded group is replaced by an entity holding only its id, so the task
            // references the group by id.
            po = new DataqualityGroupPO();
            po.setId(createTaskVo.getGroupId());
            taskPo.setGroup(po);

        }

        List<TaskParamCreateDto> taskParamVoList = createTaskVo.getParams();
        // Same merge as in the TaskVo variant: fixed rule values override supplied ones, and rule
        // parameters not supplied get their defaults.
        if(taskParamVoList != null && !taskParamVoList.isEmpty()){
            for(TaskParamCreateDto taskParamVo : taskParamVoList){
                TaskParamPo taskParamPo = new TaskParamPo();
                taskParamPo.setSeqNumber(taskParamVo.getSeqNumber());
                taskParamPo.setValue(taskParamVo.getValue());
                taskParamPo.setDataqualityTask(taskPo);
                if(taskRule.getDataqualityRuleParams() != null && !taskRule.getDataqualityRuleParams().isEmpty()){
                    for(int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++){
                        if(taskRule.getDataqualityRuleParams().get(i).getSeqNumber() == taskParamPo.getSeqNumber()){
                            if(isFixed(taskRule.getDataqualityRuleParams().get(i).getIsFixed())){
                                taskParamPo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                            }
                            break;
                        }
                    }
                }
                taskDao.create(taskParamPo);
            }

            if(taskRule.getDataqualityRuleParams() != null && !taskRule.getDataqualityRuleParams().isEmpty()){
                for(int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++){
                    boolean found = false;
                    for(TaskParamCreateDto taskParamVo : taskParamVoList){
                        if(taskRule.getDataqualityRuleParams().get(i).getSeqNumber() == taskParamVo.getSeqNumber()){
                            found = true;
                            break;
                        }
                    }
                    if(!found){
                        TaskParamPo taskParamPo = new TaskParamPo();
                        taskParamPo.setSeqNumber(taskRule.getDataqualityRuleParams().get(i).getSeqNumber());
                        taskParamPo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                        taskParamPo.setDataqualityTask(taskPo);
                        taskDao.create(taskParamPo);
                    }
                }
            }
        }else{
            // Without supplied values only fixed rule parameters are stored.
            if(taskRule.getDataqualityRuleParams() != null && !taskRule.getDataqualityRuleParams().isEmpty()){
                for(int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++){
                    if(isFixed(taskRule.getDataqualityRuleParams().get(i).getIsFixed())){
                        TaskParamPo taskParamPo = new TaskParamPo();
                        taskParamPo.setSeqNumber(taskRule.getDataqualityRuleParams().get(i).getSeqNumber());
                        taskParamPo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                        taskParamPo.setDataqualityTask(taskPo);
                        taskDao.create(taskParamPo);
                    }
                }
            }
        }
        try{
            taskDao.create(taskPo);
            // Function rows reference the saved task; a null function list fails inside this try
            // and is reported as createTaskFailed.
            List<Integer> funcList = createTaskVo.getFunctions();
            for(Integer func: funcList){
                DataqualityTaskFuncPo funcPo = new DataqualityTaskFuncPo();
                funcPo.setTask(taskPo);
                funcPo.setFuncCode(func);
                funcRepository.save(funcPo);
            }
            return taskPo.getId();
        }catch (Exception e){
            if(e.getMessage() != null && e.getMessage().contains("task_name_unique")){
                throw new BaseException(HttpStatus.BAD_REQUEST.value(), "taskNameExists", "任务名称已存在");
            }
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "createTaskFailed", "创建任务失败");
        }
    }

    /**
     * A rule parameter counts as fixed only when its flag is exactly 1; any other value leaves it
     * editable.
     */
    private boolean isFixed(int fixedFlag){
        return fixedFlag == 1;
    }

    /**
     * Updates name, cron and description, then moves the Quartz trigger to the new cron. A failed
     * lookup and a missing task both give 500, and a clash on task_name_unique gives
     * taskNameExists. If rescheduling throws, the transaction rolls the row update back as well.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void update(Integer taskId, TaskUpdateVo taskUpdateVo) {
        TaskPo taskPo = null;

        try {
            taskPo = taskDao.getTaskById(taskId);
        } catch (Exception e) {
            logger.info("查询任务id : " + taskId + " 失败");
            throw new BaseException(500, "TaskUpdateException", "查询任务失败");
        }

        if (null == taskPo) {
            logger.info("任务id : " + taskId + " 已经不存在");
            throw new BaseException(500, "TaskNotExist", "任务不存在了，请刷新界面");
        }

        try {
            taskDao.update(taskId, taskUpdateVo.getName(), taskUpdateVo.getCronStr(), taskUpdateVo.getDescription());
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("task_name_unique")) {
                throw new BaseException(500, "taskNameExists", "任务名称已存在");
            } else {
                throw new BaseException(500, "TaskUpdateException", "更新任务失败");
            }
        }

        // Runs after the row update; a task never started has no trigger, so only its row changes.
        updateTaskCron(taskId, taskUpdateVo.getCronStr());

    }

    /**
     * Deletes a task unless its group is running or reports use it. A missing task or a completed
     * delete returns an empty list; a non-empty list names the reports that reference the task,
     * and then nothing is deleted. The trigger and Quartz job go first, then the task's jobs, then
     * the task row.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<TaskReportVo> delete(Integer id) {
        List<TaskReportVo> taskReportVoList = new ArrayList<TaskReportVo>();
        String groupStatus = null;
        TaskPo taskPo = this.taskDao.getTaskById(id);
        if (null == taskPo) {
            logger.info("任务id : " + id + " 已经被删除");
            return taskReportVoList;
        }
        // 任务可能不属于任何任务组
        groupStatus = taskPo.getGroup() != null ? taskPo.getGroup().getScheduleStatus() : null;
        // Only a group whose schedule status is exactly "running" blocks deletion; a task without
        // a group is never blocked by this check.
        if ("running".equals(groupStatus)) {
            throw new BaseException(500, "GroupInRunningException", "任务组正在运行，请停止任务组");
        }
        // 任务被报告引用时不删除，返回引用它的报告
        taskReportVoList = this.checkTaskRelationReport(id);
        // Non-empty means the task is still referenced, so the caller gets the report names
        // instead of a deletion.
        if (taskReportVoList.size() != 0) {
            return taskReportVoList;
        }

        // Scheduler cleanup failures are only logged inside deleteTrigger, so row deletion
        // continues.
        deleteTrigger(id);

        try {
            // The task's job rows are removed before the task row they point to.
            this.jobDao.deleteByTaskId(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(500, "TaskDeleteingException", "删除任务关联JOB信息失败");
        }
        try {
            this.taskDao.delete(id);
        } catch (Exception e) {
            throw new BaseException(500, "TaskDeleteingException", "删除任务失败");
        }
        return taskReportVoList;
    }

    /**
     * Removes a task's trigger and Quartz job. Without a trigger it returns at once, leaving any
     * job with that key in place; failures while pausing, unscheduling or deleting are printed and
     * logged, never thrown.
     */
    public void deleteTrigger(Integer id){
        // 删除触发器和任务
        TriggerKey triggerKey = TriggerKey.triggerKey(id.toString(), TASK_SCHEDULE_GROUP);
        CronTrigger trigger = null;
        try {
            trigger = (CronTrigger) scheduler.getTrigger(triggerKey);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        if (trigger == null) {
            logger.info("任务id : " + id + " 触发器为空");
            return;
        }
        // Pausing and unscheduling share one catch and job deletion has its own, so a failure in
        // the first does not stop the job deletion.
        try {
            scheduler.pauseTrigger(triggerKey);
            scheduler.unscheduleJob(triggerKey);
        } catch (SchedulerException e) {
            e.printStackTrace();
            logger.info("删除任务id : " + id + " 触发器失败");
        }
        try {
            scheduler.deleteJob(JobKey.jobKey(id.toString(), TASK_SCHEDULE_GROUP));
        } catch (SchedulerException e) {
            e.printStackTrace();
            logger.info("删除任务id : " + id + " Job信息失败");
        }
    }

    /**
     * Registers a new Quartz job and cron trigger for the task. The task entity goes into the job
     * data under "scheduleJob" for ScheduledJobFactory to receive. An unparsable cron makes
     * CronScheduleBuilder.cronSchedule throw a runtime exception before scheduling, while a
     * scheduling failure is only printed.
     */
    private void addJob(TaskPo taskPo) {
        TriggerKey triggerKey = TriggerKey.triggerKey(taskPo.getId().toString(), TASK_SCHEDULE_GROUP);
        // The job and trigger both use the task id as their name in the task group.
        // deleteTrigger, pauseJob and startJob rebuild the same keys.
        JobDetail jobDetail = JobBuilder.newJob(ScheduledJobFactory.class).withIdentity(taskPo.getId().toString(), TASK_SCHEDULE_GROUP).build();
        //将任务对象放入job data map
        jobDetail.getJobDataMap().put("scheduleJob", taskPo);
        //cron表达式
        CronScheduleBuilder cronScheduleBuilder = CronScheduleBuilder.cronSchedule(taskPo.getCronStr());
        //按新的cronExpressions创建一个新的trigger
        CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity(triggerKey).withSchedule(cronScheduleBuilder).build();
        try {
            scheduler.scheduleJob(jobDetail, trigger);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the new status, then makes sure the Quartz job runs; a missing task makes startJob
     * throw, which rolls the status change back.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void start(Integer id, String status) {
        taskDao.updateTaskStatusById(id, status);
        startJob(id);

    }

    /**
     * Replaces the task's trigger with one built from the new cron under the same key. Without a
     * trigger it logs and returns, so a never-started task keeps only its stored cron. The
     * comparison ignores case: old "0 0 12 ? * MON" and new "0 0 12 ? * mon" count as equal and
     * nothing is rescheduled. A lookup or reschedule failure is 500 TaskUpdateException.
     */
    private void updateTaskCron(Integer id, String cron) {

        TriggerKey triggerKey = TriggerKey.triggerKey(id.toString(), TASK_SCHEDULE_GROUP);
        CronTrigger oldTrigger = null;
        try {
            oldTrigger = (CronTrigger)this.scheduler.getTrigger(triggerKey);
        } catch (SchedulerException e) {
            e.printStackTrace();
            throw new BaseException(500, "TaskUpdateException", "获取task原调度器调失败");
        }

        if (oldTrigger == null) {
            this.logger.info("获取taskID: " + id + "的原Trigger为空，调度器内存信息更新失败");
            return;
        }

        String oldCron = oldTrigger.getCronExpression();
        this.logger.info("Task: " + id + " 的原Cron表达式为" + oldCron);
        this.logger.info("Task: " + id + " 即将更新的Cron表达式为" + cron);

        if (!oldCron.equalsIgnoreCase(cron)) {
            CronTrigger newTrigger = null;
            TriggerBuilder<Trigger> triggerBuilder = TriggerBuilder.newTrigger();
            triggerBuilder.withIdentity(triggerKey);
            // Missed firings under the new trigger are dropped rather than run late.
            triggerBuilder.withSchedule(CronScheduleBuilder.cronSchedule(cron).withMisfireHandlingInstructionDoNothing());
            newTrigger = (CronTrigger)triggerBuilder.build();
            try {
                // rescheduleJob returns null when no trigger has this key, which is treated as a
                // failure.
                Date date = this.scheduler.rescheduleJob(triggerKey, newTrigger);
                if (null == date) {
                    throw new BaseException(500, "TaskUpdateException", "更新调度器调度周期失败");
                }
            } catch (SchedulerException e) {
                e.printStackTrace();
                throw new BaseException(500, "TaskUpdateException", "更新调度器调度周期失败");
            }
            this.logger.info("Task: " + id + " 更新更新调度周期成功");
        } else {
            this.logger.info("Task: " + id + " 原调度周期与将要更新的调度周期一致，放弃更新");
            return;
        }
    }

    /**
     * Resumes the task's Quartz job when one exists, as after pause; otherwise builds a new job
     * and trigger from the task row. A lookup error is printed and leaves jobDetail null, so
     * addJob runs.
     */
    private void startJob(Integer id) {
        TaskPo po = taskDao.getTaskById(id);

        if(po == null){
            throw new BaseException(HttpStatus.NOT_FOUND.value(),"TaskNotExist","task does not exist");
        }

        JobKey jobKey = JobKey.jobKey(id.toString(), TASK_SCHEDULE_GROUP);
        JobDetail jobDetail = null;
        try {
            jobDetail = scheduler.getJobDetail(jobKey);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        if(jobDetail == null){
            addJob(taskDao.getTaskById(id));
        }else{
            try {
                scheduler.resumeJob(jobKey);
            } catch (SchedulerException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stops scheduling a task only when none of its jobs is SUBMMITED, ACCEPTED or RUNNING;
     * SCHEDULED jobs do not block. The status is stored before the Quartz job is paused, and pause
     * failures are only printed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void pause(Integer id, String status) {
        TaskPo po = taskDao.getTaskById(id);
        if(po == null){
            throw new BaseException(HttpStatus.NOT_FOUND.value(),"TaskNotExist","task does not exist");
        }
        // job是否在运行
        List<JobPo> activeJobs = jobDao.listByTaskIdAndStatus(id,
                Arrays.asList(JobStatus.SUBMMITED.toString(),JobStatus.ACCEPTED.toString(),JobStatus.RUNNING.toString()));
        if(CollectionUtils.isNotEmpty(activeJobs)){
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(),"jobInRunningException",
                    "该任务下有job正在运行中，请先终止job再停止任务");
        }
        taskDao.updateTaskStatusById(id, status);
        pauseJob(id);
    }

    /**
     * Pauses the job and its triggers by key; scheduler errors are printed, not thrown.
     */
    private void pauseJob(Integer id) {
        JobKey jobKey = JobKey.jobKey(id.toString(), TASK_SCHEDULE_GROUP);
        try {
            scheduler.pauseJob(jobKey);
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Queues one SCHEDULED job for the task at the given time, then refreshes the task's counters
     * with that status.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    @Deprecated
    public void submmitJob(Integer taskId, Date scheduleTime) {
        JobPo jobPo = new JobPo();
        jobPo.setDataqualityTask(new TaskPo(taskId));
        jobPo.setStatus(JobStatus.SCHEDULED.toString());
        jobPo.setScheduleTime(scheduleTime);
        this.jobDao.createJob(jobPo);
        updateJobCountAndStatus(taskId, jobPo.getStatus());
        int jobId = jobPo.getId();
        logger.info("jobqueue入队成功,taskid:" + taskId + ",jobId:" + jobId);
    }

    /**
     * Resolves where a rule's jar lives for the configured Spark master and returns it only when
     * the file exists. local and standalone look on the local file system under jarDir; yarn
     * prefixes hdfsUrl and asks HDFS. Example: hdfsUrl U, jarDir "/jars/" and jar "rule.jar" give
     * U followed by "/jars/rule.jar". Any other master, a missing file or an HDFS error ends in
     * 500 getJarPathError.
     */
    public String getJarPath(Integer jobId, long ruleId) {
        String jarPath = null;
        boolean isExists = false;
        RulePo rulePo = this.ruleDao.getRuleById(ruleId);
        if (rulePo == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "RuleNotExist", "规则已不存在");
        } else if (("local".equalsIgnoreCase(SparkJobConfig.MASTER)) || ("standalone".equalsIgnoreCase(SparkJobConfig.MASTER))) {
            jarPath = this.jarDir + rulePo.getJarPath();
            isExists = new File(jarPath).exists();
        } else if ("yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
            jarPath = new StringBuilder(this.hdfsUrl).append(this.jarDir).append(rulePo.getJarPath()).toString();
            try {
                // An HDFS exception is logged and leaves isExists false, so it ends in the same
                // error as a missing jar.
                isExists = this.hdfsProxy.exists(new Path(jarPath));
            } catch (Exception e) {
                this.logger.error("获取hdfs出错", e);
            }
        } else {
            this.logger.error("不支持的spark模式 {}!!", SparkJobConfig.MASTER);
        }

        if (isExists) {
            return jarPath;
        } else {
            this.logger.info("jobId {}所依赖的jar {}不存在", jobId, jarPath);
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "getJarPathError", "获取job path失败");
        }
    }


    /**
     * Reads a dataset's JDBC metadata from the structured data service; any status other than 200
     * is logged and raised as 500 with the dataset id in the message.
     */
    private StructuredDataSetJdbcMetaDataVo getStructuredDataSetJdbcMetaDataVo(Integer dataSetId){
        ResponseObject<StructuredDataSetJdbcMetaDataVo> responseObject = structuredDataService.getStructuredJdbcTableMeta(dataSetId.longValue());
        if(responseObject.getStatus() == HttpStatus.OK.value()) {
            return responseObject.getData();
        }else{
            logger.error(responseObject.getErrorCode() + ":" + responseObject.getUserMessage());
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "getStructuredDataSetJdbcMetaDataError", "从metagrid获取表" + dataSetId + "信息失败");
        }
    }

    /**
     * 从dq_task表中获取去重的datasetid，从structureddata服务中获取这些数据集的信息并转换为vo返回
     */
    @Override
    public List<DatasetVo> getTaskDatasets() {
        // With no tasks at all this raises TaskQueryNullException instead of returning an empty
        // list.
        List<Integer> ids = taskDao.getDistinctDatasetId();

        List<DatasetVo> datasetVoList = new ArrayList<>();
        if(ids.size() != 0) {
            //获取所有数据集的信息
            ResponseEntity<List<StructuredDataInterfaceVo>> datasets = structuredDataService.findStructuredData(ids, null, null);
            if (datasets.getStatusCode().toString().equals("500"))
                throw new BaseException(500, "DatasetsQueryException", "Dataset查询失败");

            List<StructuredDataInterfaceVo> structuredDataList = datasets.getBody();
            // An empty dataset result returns the empty list.
            if(structuredDataList.size() != 0) {
                for (int i = 0; i < structuredDataList.size(); i++) {
                    DatasetVo datasetVo = new DatasetVo();
                    String id = String.valueOf(structuredDataList.get(i).getId());
                    datasetVo.setDatasetId(id);
                    datasetVo.setDatasetType(structuredDataList.get(i).getDatasetType());
                    // For each dataset, the inner scan copies name, alias, database and data
                    // source from entries whose id equals its string form.
                    for (int m = 0; m < structuredDataList.size(); m++) {
                        StructuredDataInterfaceVo structuredData = structuredDataList.get(m);
                        if (id.equals(structuredData.getId())) {
                            datasetVo.setDatasetName(structuredData.getName());
                            datasetVo.setDatasetAlias(structuredData.getAlias());
                            String databaseName = structuredData.getLocationPrefix();
                            String databaseNameCure = "";
                            if (databaseName != null) {
                                // The first slash of the location prefix is removed to get the
                                // database name, so "/sales" becomes "sales"; a null prefix gives
                                // "".
                                databaseNameCure = databaseName.replaceFirst("/", "");
                            }
                            datasetVo.setDatabaseName(databaseNameCure);
                            datasetVo.setDatasourceName(structuredData.getDataSourceName());
                            datasetVo.setDatasourceId(structuredData.getDataSourceId());
                        }
                    }
                    datasetVoList.add(datasetVo);
                }

            }else {
                return  datasetVoList;
            }
        }else {
            throw new BaseException(500, "TaskQueryNullException", "任务列表为空，请创建任务");
        }
        return datasetVoList;
    }

    /**
     * Lists id, name and description of the tasks on a data source; a failed query is 500
     * TasksQueryException, and no tasks gives an empty list.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public List<DatasourceTaskVo> getTasksByDatasourceId(Integer datasourceId) {
        List<DatasourceTaskVo> datasourceTaskList = new ArrayList<>();
        List<TaskPo> taskList = new ArrayList<>();
        try{
            taskList = taskDao.getTasksByDatasourceId(datasourceId);
        }catch (Exception e){
            throw new BaseException(500, "TasksQueryException", "tasks查询失败");
        }
        for(int i = 0; i < taskList.size(); i++){
            TaskPo taskPo = taskList.get(i);
            DatasourceTaskVo datasourceTaskVo = new DatasourceTaskVo();
            datasourceTaskVo.setId(taskPo.getId());
            datasourceTaskVo.setName(taskPo.getName());
            datasourceTaskVo.setDescription(taskPo.getDescription());
            datasourceTaskList.add(datasourceTaskVo);
        }
        return datasourceTaskList;
    }

    /**
     * Names of the reports attached to the task, or an empty list; a missing task is 404. delete
     * uses a non-empty result to refuse deletion.
     */
    @Override
    public List<TaskReportVo> checkTaskRelationReport(Integer taskId) {
        List<TaskReportVo> list = new ArrayList<>();

        TaskPo po = taskDao.getTaskById(taskId);
        if(po == null){
            throw new BaseException(HttpStatus.NOT_FOUND.value(),"TaskNotExist","task does not exist");
        }
        List<ReportPo> reportList= po.getDataqualityReports();
        if(reportList != null && reportList.size() > 0){

            for(ReportPo reportPo: reportList){
                TaskReportVo vo = new TaskReportVo();
                vo.setName(reportPo.getName());
                list.add(vo);

            }
        }
        return list;
    }

    /**
     * Recomputes a task's counters from its job rows and stores them with the given latest status,
     * returning the DAO's row count, or 0 for a null id. Running counts SCHEDULED, SUBMMITED,
     * RUNNING and ACCEPTED; succeeded counts SUCCEEDED and FINISHED; failed counts FAILED,
     * SUBMMITFAILED and KILLED; executions are their sum. Example: 2 scheduled, 1 running, 5
     * succeeded and 1 killed give running 3, succeeded 5, failed 1, executions 9.
     */
    @Override
    @Transactional
    public int updateJobCountAndStatus(Integer taskId,String latestJobStatus) {
        int row = 0;
        if (taskId != null) {
            Integer run = jobDao
                    .findNumByTaskId(taskId, Arrays.asList(JobStatus.SCHEDULED.toString(), JobStatus.SUBMMITED.toString(), JobStatus.RUNNING.toString(), JobStatus.ACCEPTED.toString()));
            Integer success = jobDao.findNumByTaskId(taskId, Arrays.asList(JobStatus.SUCCEEDED.toString(), JobStatus.FINISHED.toString()));
            Integer failure = jobDao.findNumByTaskId(taskId, Arrays.asList(JobStatus.FAILED.toString(), JobStatus.SUBMMITFAILED.toString(),JobStatus.KILLED.toString()));
            logger.info("更新task {} 的统计信息及状态, runningCount:{}, succeedCount:{}, failureCount:{}, latestJobStatus: {}", taskId, run, success, failure, latestJobStatus);
            Integer exe = run + success + failure;
            row = (taskDao.updateTaskJobCount(taskId, exe, success, run, failure,latestJobStatus));

        }
        return row;
    }

    /**
     * Copies the catalogue of system parameters, with their default values, into views.
     */
    @Override
    public List<TaskSysParamVo> getTaskSysParams() {
        List<TaskSysParamVo> taskSysParamVos = new ArrayList<>();
        List<TaskSysParamPo> taskSysParamPos = taskDao.getTaskSysParams();
        for(int i = 0; i < taskSysParamPos.size(); i++){
            TaskSysParamVo taskSysParamVo = new TaskSysParamVo();
            taskSysParamVo.setId(taskSysParamPos.get(i).getId());
            taskSysParamVo.setName(taskSysParamPos.get(i).getName());
            taskSysParamVo.setDescription(taskSysParamPos.get(i).getDescription());
            taskSysParamVo.setUnit(taskSysParamPos.get(i).getUnit());
            taskSysParamVo.setValue(taskSysParamPos.get(i).getValue());
            taskSysParamVos.add(taskSysParamVo);
        }
        return taskSysParamVos;
    }

    /**
     * Looks only at the task's latest job: any status outside the finished set, such as SCHEDULED
     * or ACCEPTED, counts as running, and no job gives false. A status string not named in
     * JobStatus makes valueOf throw IllegalArgumentException.
     */
    @Override
    public Boolean isHasJobRunning(Integer taskId) {
        Boolean flag = false;
        JobPo jobPo = this.jobService.findLastJobByTaskId(taskId);
        if (jobPo != null) {
            List<JobStatus> finishedStatus = Arrays.asList(JobStatus.SUCCEEDED, JobStatus.FAILED, JobStatus.FINISHED, JobStatus.KILLED, JobStatus.SUBMMITFAILED);

            if (!finishedStatus.contains(JobStatus.valueOf(jobPo.getStatus()))) {
                return true;
            }
        }
        return flag;
    }

    /**
     * Refreshes ACCEPTED and RUNNING jobs from YARN with one call per Spark job id, since merged
     * tasks share a Spark job. The merge id comes from the first job of each group; a listing
     * failure is raised as 500 with the exception message.
     */
    @Override
    public void updateRunningJobsInfo(int taskId) {
        List<JobPo> jobPos = null;
        try {
            jobPos = this.jobDao.listByTaskIdAndStatus(taskId, Arrays.asList(JobStatus.ACCEPTED
                    .toString(), JobStatus.RUNNING.toString()));
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(500, "InternalServerError", e.getMessage());
        }

        if (jobPos != null) {
            // Collectors.groupingBy throws NullPointerException if any job has a null Spark job
            // id.
            Map<String, List<JobPo>> map = jobPos.stream().collect(Collectors.groupingBy(JobPo::getSparkJobId));
            for (String sparkJobId : map.keySet()) {
                Long mergeId = map.get(sparkJobId).get(0).getMerge().getId();
                this.jobService.updateJobFromYarn(sparkJobId, mergeId);
            }
        }
    }

    /**
     * Pairs each stored value of the task with its catalogue entry by system parameter id, taking
     * name, unit and description from the catalogue and the value from the task. Values with no
     * catalogue entry are left out, and order follows the task's set.
     */
    private List<TaskSysParamVo> fillTaskSysParams(TaskPo taskPo) {
        List<TaskSysParamPo> taskSysParamPos = this.taskDao.getTaskSysParams();
        List<TaskSysParamVo> sysParams = new ArrayList<>();
        Set<TaskSysParamValuePo> taskSysParamValuePoSet = taskPo.getSysParams();
        for (Iterator<TaskSysParamValuePo> it = taskSysParamValuePoSet.iterator(); it.hasNext(); ) {
            TaskSysParamValuePo taskSysParamValuePo = it.next();
        for (int j = 0; j < taskSysParamPos.size(); j++) {
            if (taskSysParamValuePo.getId().getDqTaskSysParam().getId().equals(taskSysParamPos.get(j).getId())) {
                TaskSysParamVo taskSysParamVo = new TaskSysParamVo();
                taskSysParamVo.setId(taskSysParamPos.get(j).getId());
                taskSysParamVo.setName(taskSysParamPos.get(j).getName());
                taskSysParamVo.setUnit(taskSysParamPos.get(j).getUnit());
                taskSysParamVo.setDescription(taskSysParamPos.get(j).getDescription());
                taskSysParamVo.setValue(taskSysParamValuePo.getValue());
                sysParams.add(taskSysParamVo);
                break;
            }
        }

    }
        return sysParams;
    }

    /**
     * Validates the values, then writes each through updateObject keyed by task and system
     * parameter id; a missing task is 404. Blank values give 400 and duplicates 409, both before
     * any write.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskSysParams(Integer id, List<TaskSysParamUpdateVo> taskSysParamUpdateVos) {
        TaskPo po = taskDao.getTaskById(id);
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "TaskNotExist", "任务不存在");
        }

        checkPersistTaskSysParamValues(taskSysParamUpdateVos);

        for (Iterator<TaskSysParamUpdateVo> it = taskSysParamUpdateVos.iterator(); it.hasNext(); ) {
            taskDao.updateObject(convertTaskSysParamUpdateVoToTaskSysParamValuePo(id, it.next()));
        }
    }

    /**
     * Builds a value row whose composite key holds id-only task and system parameter entities.
     */
    private TaskSysParamValuePo convertTaskSysParamUpdateVoToTaskSysParamValuePo(Integer taskId, TaskSysParamUpdateVo taskSysParamUpdateVo) {
        TaskSysParamValuePo taskSysParamValuePo = new TaskSysParamValuePo();
        TaskSysParamValuePK taskSysParamValuePK = new TaskSysParamValuePK();
        taskSysParamValuePK.setDqTask(new TaskPo(taskId));
        taskSysParamValuePK.setDqTaskSysParam(new TaskSysParamPo(taskSysParamUpdateVo.getId()));
        taskSysParamValuePo.setId(taskSysParamValuePK);
        taskSysParamValuePo.setValue(taskSysParamUpdateVo.getValue());
        return taskSysParamValuePo;
    }

    /**
     * Rejects blank values with 400 and repeated ids with 409 by comparing every pair. Example:
     * ids 3, 5, 3 fail when the first and third are compared. An empty list passes; the outer loop
     * stops one short of the end because the last entry has no later partner.
     */
    private void checkPersistTaskSysParamValues(List<TaskSysParamUpdateVo> taskSysParamUpdateVos) {
        for (Iterator<TaskSysParamUpdateVo> iterator = taskSysParamUpdateVos.iterator(); iterator.hasNext(); ) {
            TaskSysParamUpdateVo vo = iterator.next();
            if (StringUtils.isBlank(vo.getValue())) {
                throw new BaseException(HttpStatus.BAD_REQUEST.value(), "TaskSysParamInvalid", "任务系统参数值错误");
            }
        }

        for (int i = 0; i < taskSysParamUpdateVos.size() - 1; i++) {
            TaskSysParamUpdateVo vo = taskSysParamUpdateVos.get(i);
            for (int j = i + 1; j < taskSysParamUpdateVos.size(); j++) {
                if (vo.getId().equals(taskSysParamUpdateVos.get(j).getId())) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "DuplicatedTaskSysParam", "任务系统参数重复");
                }
            }
        }
    }

    /**
     * Writes new values to task parameters by id. When the parameter belongs to this task and its
     * rule parameter with the same sequence number is fixed, the submitted value is swapped for
     * the rule's, so fixed values cannot be changed here. Any DAO failure is reported as 404
     * TaskParamNotExist.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskParams(Integer id, List<TaskParamUpdateVo> taskParamUpdateVos) {
        TaskPo po = this.taskDao.getTaskById(id);
        if (po == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "TaskNotExist", "任务不存在");
        }

        checkPersistTaskParamValues(taskParamUpdateVos);

        // The rule is reloaded by id so its parameters' fixed flags and values are read from the
        // rule itself.
        RulePo taskRule = this.ruleDao.getRuleById(po.getDataqualityRule().getId());
        if (taskRule == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "ruleNotExist", "规则不存在");
        }


        if (taskParamUpdateVos != null && !taskParamUpdateVos.isEmpty()) {
            for (Iterator<TaskParamUpdateVo> it = taskParamUpdateVos.iterator(); it.hasNext(); ) {
                TaskParamUpdateVo taskParamUpdateVo = it.next();
                for (Iterator<TaskParamPo> itTaskParam = po.getDataqualityTaskParams().iterator(); itTaskParam.hasNext(); ) {
                    TaskParamPo taskParamPo = itTaskParam.next();
                    // Ids are compared with compareTo, so boxed values match by value.
                    if (taskParamPo.getId().compareTo( taskParamUpdateVo.getId()) == 0){
                        for (int i = 0; i < taskRule.getDataqualityRuleParams().size(); i++) {
                            if (taskParamPo.getSeqNumber() == taskRule.getDataqualityRuleParams().get(i).getSeqNumber()) {
                                if (isFixed(taskRule.getDataqualityRuleParams().get(i).getIsFixed())) {
                                    taskParamUpdateVo.setValue(taskRule.getDataqualityRuleParams().get(i).getValue());
                                }
                                break;
                            }
                        }
                        break;
                    }
                }
                try {
                    this.taskDao.updateTaskParamById(taskParamUpdateVo.getId(), taskParamUpdateVo.getValue());
                } catch (Exception e) {
                    throw new BaseException(HttpStatus.NOT_FOUND.value(), "TaskParamNotExist", "任务参数不存在");
                }
            }
        }
    }

    /**
     * Only duplicate ids are rejected, with 409; blank values are allowed here, unlike the system
     * parameter check.
     */
    private void checkPersistTaskParamValues(List<TaskParamUpdateVo> taskParamUpdateVos) {
        for (int i = 0; i < taskParamUpdateVos.size() - 1; i++) {
            for (int j = i + 1; j < taskParamUpdateVos.size(); j++) {
                if (taskParamUpdateVos.get(i).getId().equals(taskParamUpdateVos.get(j).getId())) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "TaskParamDuplicated", "任务参数重复");
                }
            }
        }
    }

    /**
     * Builds a map from system parameter name to the value ready for Spark submission, looking
     * each one up in the catalogue; a missing catalogue entry is 404.
     */
    private Map<String, String> getTaskSysParamsByParamValues(Set<TaskSysParamValuePo> sysParams) {
        Map<String, String> taskSysParams = new HashMap<>();
        for (Iterator<TaskSysParamValuePo> it = sysParams.iterator(); it.hasNext(); ) {
            TaskSysParamValuePo taskSysParamValuePo = it.next();
            TaskSysParamPo taskSysParamPo = this.taskDao.findTaskSysParamPoById(taskSysParamValuePo.getId().getDqTaskSysParam().getId());
            if (taskSysParamPo == null) {
                throw new BaseException(HttpStatus.NOT_FOUND.value(), "TaskSysParamNotExist", "任务系统参数不存在");
            }
            taskSysParams.put(taskSysParamPo.getName(), getSparkSubmitConf(taskSysParamPo, taskSysParamValuePo.getValue()));
        }
        return taskSysParams;
    }

    /**
     * Memory settings get their unit appended, matched by name ignoring case. Example:
     * spark.executor.memory with value "4" and unit "g" gives "4g"; other parameters return the
     * value unchanged.
     */
    private String getSparkSubmitConf(TaskSysParamPo taskSysParamPo, String confValue) {
        if ((taskSysParamPo.getName().compareToIgnoreCase("spark.executor.memory") == 0) || (taskSysParamPo.getName().compareToIgnoreCase("spark.driver.memory") == 0)) {
            return confValue + taskSysParamPo.getUnit();
        }
        return confValue;
    }

    /**
     * Pages the given task ids into views; the count is parsed from the DAO result's string form,
     * and the page query runs only when it is positive.
     */
    @Override
    public ResponseList<TaskRuleVo> getTasksByTaskIds(List<Integer> ids, int pageNo, int pageSize) {
        List<TaskRuleVo> taskRuleVos = new ArrayList<>();

        int count = Integer.parseInt(String.valueOf(taskDao.countTaskByIds(ids)));
        if(count > 0){
            List<TaskPo> taskPos = taskDao.findTasksByIds(ids, pageNo, pageSize);
            for(Iterator<TaskPo> it = taskPos.iterator(); it.hasNext();){
                taskRuleVos.add(getTaskRuleVoByTaskPo(it.next()));
            }
        }
        Metadata metadata = new Metadata(new PaginationParam(pageNo, pageSize, count));
        return new ResponseList(new ResultSet(metadata, taskRuleVos));
    }

    /**
     * Builds one task's view with its own single-dataset lookup, so each task in a page costs one
     * call to the structured data service.
     */
    private TaskRuleVo getTaskRuleVoByTaskPo(TaskPo taskPo) {
        List<Integer> byDatasetIdFindList = new ArrayList<>();
        byDatasetIdFindList.add(taskPo.getDatasetId());
        Map<String, StructuredDataInterfaceVo> map = StructuredDataUtils.getDatasetObjectMap(this.structuredDataService, byDatasetIdFindList, null, null);
        return initTaskRuleVo(taskPo, map);
    }



    /**
     * Lists the task's parameters merged with the rule's parameter metadata, sorted by sequence
     * number. Every rule parameter needs a task parameter with the same sequence number, else 404
     * naming it; task parameters with no rule parameter are left out. Example: rule sequence
     * numbers 3, 1, 2 come back as 1, 2, 3 through the TreeMap.
     */
    @Override
    public List<TaskParamInfo> getTaskParamsByTaskId(Integer id) {
        TaskPo taskPo = this.taskDao.getTaskById(id);
        if (taskPo == null) {
            throw new BaseException(HttpStatus.NOT_FOUND.value(), "TaskNotExist", "任务不存在");
        }

        Map<Integer, TaskParamInfo> taskParamMap = new TreeMap();

        RulePo rulePo = taskPo.getDataqualityRule();
        List<TaskParamInfo> params = new ArrayList<>();
        for (Iterator<RuleParamPo> itRuleParam = rulePo.getDataqualityRuleParams().iterator(); itRuleParam.hasNext(); ) {
            RuleParamPo ruleParamPo = itRuleParam.next();
            List<TaskParamPo> taskParamList = taskPo.getDataqualityTaskParams();
            boolean found = false;
            for (Iterator<TaskParamPo> itTaskParam = taskParamList.iterator(); itTaskParam.hasNext(); ) {
                TaskParamPo taskParamPo = itTaskParam.next();
                if (ruleParamPo.getSeqNumber() == taskParamPo.getSeqNumber()) {
                    found = true;
                    taskParamMap.put(taskParamPo.getSeqNumber(), getTaskParamInfo(ruleParamPo, taskParamPo));
                    break;
                }
            }
            if (!found) {
                throw new BaseException(HttpStatus.NOT_FOUND.value(), "TaskParamNotExist", "任务参数[" + ruleParamPo.getName() + "]不存在");
            }
        }

        for (Iterator<Integer> it = taskParamMap.keySet().iterator(); it.hasNext(); ) {
            params.add(taskParamMap.get(it.next()));
        }
        return params;
    }

    /**
     * Name, description, example, fixed flag, frame type and type come from the rule parameter;
     * sequence number, value and id come from the task parameter.
     */
    private TaskParamInfo getTaskParamInfo(RuleParamPo ruleParamPo, TaskParamPo taskParamPo) {
        TaskParamInfo taskParamInfo = new TaskParamInfo();
        taskParamInfo.setName(ruleParamPo.getName());
        taskParamInfo.setSeqNumber(taskParamPo.getSeqNumber());
        taskParamInfo.setDescription(ruleParamPo.getDescription());
        taskParamInfo.setExample(ruleParamPo.getExample());
        taskParamInfo.setValue(taskParamPo.getValue());
        taskParamInfo.setTaskParamId(taskParamPo.getId());
        taskParamInfo.setIsFixed(ruleParamPo.getIsFixed());
        taskParamInfo.setFrameType(ruleParamPo.getFrameType());
        taskParamInfo.setType(ruleParamPo.getType());
        return taskParamInfo;
    }

    /**
     * 任务合并调度
     * @param groupId
     * @param batchId
     * @param scheduleTime
     * @return void
     **/
    @Override
    public void mergeJob(Long groupId, Long batchId, Date scheduleTime) {
        // 根据groupId获取全部task
        List<TaskPo> taskPoList = this.taskDao.findTaskByGroupId(groupId);

        // Buckets the group's tasks by a TaskMergeHelper built from dataset id and rule prototype,
        // so tasks with equal keys share one list of ids.
        Map<TaskMergeHelper, List<Integer>> map = new HashMap<>();

        // 将task进行分组，规则相同和数据集相同的放在一个集合中
        for (TaskPo taskPo : taskPoList){
            String rulePrototype =  taskPo.getDataqualityRule().getPrototype();
            TaskMergeHelper taskMergeHelper = new TaskMergeHelper(taskPo.getDatasetId(),rulePrototype);

            if (map.containsKey(taskMergeHelper)){
                List<Integer> mergeList = map.get(taskMergeHelper);
                mergeList.add(taskPo.getId());
                map.put(taskMergeHelper, mergeList);
            }else {
                List<Integer> mergeList = new ArrayList<>();
                mergeList.add(taskPo.getId());
                map.put(taskMergeHelper, mergeList);
            }
        }

        Map<String, List<Integer>> taskMergeMap = new HashMap<>();
        // 如果大于合并粒度，将该分组划分为多个分组
        if (jobMergeSize != -1) {
            // Each bucket is cut into chunks of at most jobMergeSize ids. Example: 25 ids with
            // size 10 give ceil(2.5) = 3 chunks of 10, 10 and 5; 8 ids give one chunk kept whole.
            logger.info("当前合并粒度是{}", jobMergeSize);
            for (Map.Entry<TaskMergeHelper, List<Integer>> entry : map.entrySet()) {
                List<Integer> entryValue = entry.getValue();
                logger.info("当前任务集合的大小是{}", entryValue.size());
                // A size of 0 makes the division infinite, so chunkCount exceeds 1 and
                // Lists.partition rejects the size with IllegalArgumentException.
                int chunkCount = (int) Math.ceil((double)entryValue.size()/ jobMergeSize);
                if (chunkCount > 1) {
                    logger.info("超过合并粒度,将该任务集合再次划分为{}份", chunkCount);
                    List<List<Integer>> subList = Lists.partition(entryValue, jobMergeSize);
                    for (List<Integer> sub : subList) {
                        // Random UUID keys only keep chunks apart in the map; they are not stored
                        // anywhere.
                        taskMergeMap.put(UUID.randomUUID().toString(), sub);
                    }
                } else {
                    taskMergeMap.put(UUID.randomUUID().toString(), entryValue);
                }

            }

        } else {
            for (Map.Entry<TaskMergeHelper, List<Integer>> entry : map.entrySet()) {
                taskMergeMap.put(UUID.randomUUID().toString(), entry.getValue());
            }
        }

        for (List<Integer> taskIds : taskMergeMap.values()) {
            // 每个分组有一个mergeId, job需要保存这个id，之后接收的时候接收消息时需要知道
            DataqualityMergePO dataqualityMergePO = new DataqualityMergePO();
            // The merge row is saved first so its generated id exists for the jobs and the
            // message.
            dataqualityMergePO.setBatchId(batchId);
            dataqualityMergeRepository.save(dataqualityMergePO);
            Long mergeId = dataqualityMergePO.getId();

            // Every task in the chunk gets its own SCHEDULED job linked to the merge, and its
            // counters are refreshed at once; the job's schedule time is the current time, while
            // the message carries the scheduleTime argument.
            for (Integer taskId : taskIds) {
                JobPo jobPo = new JobPo();
                jobPo.setDataqualityTask(new TaskPo(taskId));
                jobPo.setStatus(JobStatus.SCHEDULED.toString());
                jobPo.setScheduleTime(new Date());
                jobPo.setMerge(dataqualityMergePO);
                this.jobDao.createJob(jobPo);
                updateJobCountAndStatus(taskId, jobPo.getStatus());
            }
            // 这里消息内容，需要mergeId
            Map<String, String> extParam = Maps.newHashMap();
            // Both values go into the message as strings: the merge id and the schedule time in
            // epoch milliseconds.
            extParam.put("mergeId", dataqualityMergePO.getId().toString());
            Long time = scheduleTime.getTime();
            extParam.put("scheduleTime", time.toString());

            Object message = JSON.toJSON(extParam);

            logger.info("发送任务调度消息: " + message.toString());
            // One message per chunk, sent after all of its jobs are created.
            rabbitMqSender.sendMsg(message.toString(), "dataqualityExchange", "dataquality");
        }

        // The batch and group are marked RUNNING once every chunk is sent; a group with no tasks
        // sends nothing but is still marked RUNNING.
        batchService.updateStatus(batchId, JobStatus.RUNNING.name());

        // 更新groupStatus
        GroupExeCountDto groupExecuteCount = groupService.getGroupExecuteCount(groupId);
        // The group's execution counts are read before the update and passed along with the batch
        // id.
        groupService.updateStatusAndCount(groupId, JobStatus.RUNNING.name(), batchId, groupExecuteCount);
    }


    /**
     * Replaces the task's function rows with the submitted codes, clears the values of task
     * parameters whose rule parameter type is neither a chosen function nor the user code, then
     * writes the submitted parameter values by id. Clearing happens before the explicit writes, so
     * a submitted value for a cleared parameter is kept.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void updateTaskParamsV2(Integer taskId, TaskParamUpdateV2Dto taskParamUpdateVo) {
        List<Integer> functions = taskParamUpdateVo.getFunctions();
        // All existing function rows go first, so the saved set matches the request exactly.
        dataqualityTaskFuncRepository.deleteByTask_Id(taskId);
        for (Integer func: functions) {
            DataqualityTaskFuncPo funcPo = new DataqualityTaskFuncPo();
            funcPo.setTask(new TaskPo(taskId));
            funcPo.setFuncCode(func);
            dataqualityTaskFuncRepository.save(funcPo);
        }

        // The stored task's rule decides which parameter types are cleared below.
        Long ruleId = taskDao.getTaskById(taskId).getDataqualityRule().getId();

        // The user code is appended to the submitted list only after the rows are saved, so it is
        // excluded from the clearing query without being stored as a function. Example: functions
        // [1, 2] select rule parameters whose type is not 1, 2 or the user code.
        functions.add(Constant.USER_PARAM_CODE);
        List<RuleParamPo> ruleParamPos = dataQualityRuleParamRepository.getByDataqualityRule_IdAndTypeNotIn(ruleId, functions);
        List<Integer> seqList = ruleParamPos.stream().map(e -> e.getSeqNumber()).collect(Collectors.toList());

        // Cleared values are set to the empty string, matched by task id and sequence number; with
        // no such rule parameters nothing is cleared.
        if (seqList != null && seqList.size() > 0) {
            // 更新TaskParamPo
            dataQualityTaskParamRepository.updateValueByTaskIdAndSeqIn("", taskId, seqList);
        }

        // Submitted values are written by parameter id without the fixed check that
        // updateTaskParams applies.
        List<TaskParamUpdateVo> list = taskParamUpdateVo.getParams();
        for (TaskParamUpdateVo param : list) {
            taskDao.updateTaskParamById(param.getId(), param.getValue());
        }

    }

    /**
     * Returns the names of resource reports and of topic reports reaching the task through
     * indicator items, with empty lists rather than null when there are none; a missing task gives
     * null.
     */
    @Override
    public TaskReportV2Vo listTaskRelationReport(Integer id) {
        TaskPo po = taskDao.getTaskById(id);

        if (po == null) {
            return null;
        }
        TaskReportV2Vo vo = new TaskReportV2Vo();
        vo.setTaskId(id);

        List<ReportPo> resourceReportList= po.getDataqualityReports();
        if(resourceReportList != null && resourceReportList.size() > 0){

            List<String> list = resourceReportList.stream().map(r -> r.getName()).collect(Collectors.toList());
            vo.setResourceReports(list);
        } else{
            vo.setResourceReports(new ArrayList<>());
        }

        List<TopicReportIndicatorItemPo> topicReportItemList = po.getTopicReportIndicatorItemList();

        if (topicReportItemList != null && topicReportItemList.size() > 0) {
            List<Long> reportIds = topicReportItemList.stream().map(t -> t.getReportId()).collect(Collectors.toList());
            // Each topic report comes back once even when several of the task's items point to it.
            List<TopicReportPo> topicReportPos = topicReportRepository.findDistinctByIdIn(reportIds);
            List<String> list = topicReportPos.stream().map(t -> t.getName()).collect(Collectors.toList());
            vo.setTopicReports(list);
        } else {
            vo.setTopicReports(new ArrayList<>());
        }
        return vo;
    }

    /**
     * Deletes a task even when reports use it: it first removes its links to reports and topic
     * report indicator items, then its trigger, jobs and row. Only a running group stops it, and a
     * missing task returns quietly.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public void deleteV2(Integer id) {
        List<TaskReportVo> taskReportVoList = new ArrayList<TaskReportVo>();
        String groupStatus = null;
        TaskPo taskPo = this.taskDao.getTaskById(id);

        if (null == taskPo) {
            logger.info("任务id : " + id + " 已经被删除");
            return;
        }
        // 任务可能不属于任何任务组
        groupStatus = taskPo.getGroup() != null ? taskPo.getGroup().getScheduleStatus() : null;
        if ("running".equals(groupStatus)) {
            throw new BaseException(500, "GroupInRunningException", "任务组正在运行，请停止任务组");
        }


        // 删除任务与报告的关联
        List<TaskReportPo> reportTaskList = dataqualityTaskReportRepository.findByTaskId(id);
        for (TaskReportPo po : reportTaskList) {
            dataqualityTaskReportRepository.delete(po);
            // Flushing after each delete sends it to the database at once, before the job and task
            // rows are deleted.
            dataqualityTaskReportRepository.flush();
        }

        // 删除任务与主题报告的关联
        List<TopicReportIndicatorItemTaskPo> topicItemTaskList = topicReportIndicatorItemTaskRepository.getPoList(id);
        for (TopicReportIndicatorItemTaskPo po : topicItemTaskList) {
            topicReportIndicatorItemTaskRepository.delete(po.getId());
            topicReportIndicatorItemTaskRepository.flush();
        }



        // Scheduler cleanup errors are only logged, so row deletion continues.
        deleteTrigger(id);

        try {
            this.jobDao.deleteByTaskId(id);
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseException(500, "TaskDeleteingException", "删除任务关联JOB信息失败");
        }
        try {
            this.taskDao.delete(id);
        } catch (Exception e) {
            throw new BaseException(500, "TaskDeleteingException", "删除任务失败");
        }
    }

    /**
     * Saves a SCHEDULED job for the task stamped with the current time and returns its generated
     * id, without refreshing the task's counters.
     */
    private Integer createJob(TaskPo taskPo) {
        JobPo jobPo = new JobPo();
        jobPo.setDataqualityTask(taskPo);
        jobPo.setStatus(JobStatus.SCHEDULED.toString());
        jobPo.setScheduleTime(new Date());
        this.jobDao.createJob(jobPo);
        return jobPo.getId();
    }

    /**
     * Counts tasks whose rule has the given id.
     */
    @Override
    public Integer countByRuleId(Long id) {
        return taskRepository.countByDataqualityRule_Id(id);
    }

}
