/*
 * Manages data quality reports: named groups of quality tasks, each with an integer weight, plus a
 * Quartz cron schedule and a history of scores. createV2 and updateV2 write the report and its
 * task links, then store a score at once through getReportScore, which uses getLastJobBytime to
 * pick jobs and getTaskComputeWeight to weight them. The scheduled path runs in order:
 * getReportToCompute picks the due reports, conComputerReportScore claims each one through the
 * compute status column, and computerReportScore fills in the missed cron points and sets the
 * status back to free. State shared between these calls lives in each report row: the compute
 * status and the last compute time. createReports builds or resyncs one report per dataset from
 * the paged task list, calling createV2 and updateV2 through the self proxy.
 */
package com.raltafen.hubble.dataquality.service.impl;

import cetc.chinacloud.co.onex.common.dto.Metadata;
import cetc.chinacloud.co.onex.common.dto.PaginationParam;
import cetc.chinacloud.co.onex.common.dto.ResponseList;
import cetc.chinacloud.co.onex.common.dto.ResultSet;

import com.raltafen.hubble.common.dao.jpa.DataqualityTaskReportRepository;
import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.dao.jpa.ReportDao;
import com.raltafen.hubble.common.dao.jpa.ReportScoreRepository;
import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.DataqualityReportScorePO;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.ReportPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskReportPo;
import com.raltafen.hubble.dataquality.config.Constant;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.vo.TimeVo;
import com.raltafen.hubble.dataquality.model.vo.report.AllReportsVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportBackVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportDetailV2VO;
import com.raltafen.hubble.dataquality.model.vo.report.ReportHistoryVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportInfoV2Vo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportInfoVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportResultVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportScoreVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportV2Vo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskJobInfo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskRuleVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskWeightInfoVo;
import com.raltafen.hubble.dataquality.service.ReportService;
import com.raltafen.hubble.dataquality.service.StructuredDataService;
import com.raltafen.hubble.dataquality.service.TaskService;
import com.raltafen.hubble.dataquality.utils.StructuredDataUtils;
import com.raltafen.hubble.dataquality.utils.Utils;
import com.raltafen.hubble.metagrid.vo.StructuredDataInterfaceVo;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.LockModeType;

import org.apache.commons.lang.StringUtils;
import org.quartz.CronExpression;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring service bean holding the report logic; besides the logger, its fields are the injected
 * DAOs, repositories, services and the self proxy.
 */
@Service
public class ReportServiceImpl implements ReportService{
	
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	/**
	 * Writes report rows and, through the same create call, task-report link rows and score rows.
	 * It also reads reports and updates their name, cron, compute status and last compute time.
	 */
	@Autowired
	private ReportDao reportDao;
	
	@Autowired
	private TaskDao taskDao;
	
	@Autowired
	private JobDao jobDao;
	
	@Autowired
	StructuredDataService structuredDataService;
	
	/**
	 * Holds score rows per report and evaluation time; createV2 and computerReportScore save
	 * through it, and getReportDetail, updateV2 and computerReportScore look rows up by report and
	 * time.
	 */
	@Autowired
	ReportScoreRepository reportScoreRepository;
	
	/**
	 * Read only in getReportDetail, to fetch the weight each task has in the report.
	 */
	@Autowired
	DataqualityTaskReportRepository taskReportRepository;
	
	/**
	 * Source of the paged task list that createReports groups by dataset.
	 */
	@Autowired
	private TaskService taskService;

	// createReports calls createV2 and updateV2 through this proxy, so that each runs in its own transaction
	@Autowired
	private ReportService self;
	
	/**
	 * 创建质量报告
	 * @param inReport
	 * @return
	 */
	@Override
	@Deprecated
	@Transactional
	public ReportBackVo create(ReportInfoVo inReport){
		// Inserts the report, then one link row per task id with no weight, then builds the reply
		// from the tasks' job times. The task list must not be empty.
		final List<String> taskIdList = inReport.getTasks();
		if(taskIdList.size()==0){
			throw new BaseException(500,"ReportNullTaskException","报告未包含任务，请关联任务");
		}
		ReportPo reportPo = new ReportPo();
		reportPo.setName(inReport.getName());
		final Date createTime = new Date();
		reportPo.setCreateTime(createTime);
		reportPo.setDatasourceId(inReport.getDatasourceId());
		reportPo.setDatasourceName(inReport.getDatasourceName());
		try {
			reportDao.create(reportPo);
		} catch (Exception e) {
			// A duplicate name is recognised only by the database message containing the
			// constraint name; every other insert failure becomes a generic create error.
			if(e.getMessage().contains("name_unique_constraint")){
				throw new BaseException(500,"ReportNameExistsException","报告名已存在");
			}
			e.printStackTrace();
			throw new BaseException(500,"ReportCreateException","创建报表失败");
		}
		// The new id is looked up by name, relying on names being unique to find exactly this row.
		int reportId = reportDao.findReportId(inReport.getName());
		for(int i = 0;i<taskIdList.size();i++){
            TaskReportPo taskReportPo = new TaskReportPo();
            taskReportPo.setReport(new ReportPo(reportId));
            // Task ids arrive as strings and are parsed outside the try below. A non-numeric id
            // throws NumberFormatException, which leaves the method uncaught.
            taskReportPo.setTaskId(Integer.valueOf(taskIdList.get(i)));
            try {
                reportDao.create(taskReportPo);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BaseException(500,"ReportCreateException","创建报告与任务关联信息失败");
            }
        }
		ReportBackVo reportDTO = new ReportBackVo() ;
		reportDTO.setCreateTime(createTime.getTime());
		reportDTO.setId(String.valueOf(reportId));
		reportDTO.setName(inReport.getName());
		//设置数据集表类信息
		TaskPo task = taskDao.getTaskById(Integer.valueOf(taskIdList.get(0)));
		// Dataset id and type come from the first task only; if that task is not found both stay
		// null.
		String datasetType = task == null ? null : task.getDatasetType();
		String datasetId = task == null ? null : String.valueOf(task.getDatasetId());
		reportDTO.setDatasetId(datasetId);
		reportDTO.setDatasetType(datasetType);
		reportDTO.setDatasourceId(inReport.getDatasourceId());
		reportDTO.setDatasourceName(inReport.getDatasourceName());
		
		//任务最早开始的时间和最晚结束的时间
		List<Long> startTimeList = new ArrayList<Long>();
		// Example: two tasks whose first jobs start at 100 and 40, and whose last jobs end at 500
		// and 900, give a begin time of 40 and an end time of 900. Tasks without such jobs add
		// nothing.
		List<Long> endTimeList = new ArrayList<Long>();
		List<Map<String,String>> tasks = new ArrayList<Map<String, String>>();
		try {
			for (int j=0;j<taskIdList.size();j++) {
				JobPo jobFirst = jobDao.findFirstJobByTaskId(Integer.valueOf(taskIdList.get(j)));
				if(jobFirst!=null&&jobFirst.getStartTime()!=null){
					startTimeList.add(jobFirst.getStartTime().getTime());
				}
				JobPo jobLast = jobDao.findLastJobByTaskId(Integer.valueOf(taskIdList.get(j)));
				if(jobLast!=null&&jobLast.getEndTime()!=null){
					endTimeList.add(jobLast.getEndTime().getTime());
				}
				TaskPo taskPo = taskDao.getTaskById(Integer.valueOf(taskIdList.get(j)));
				if(taskPo!=null){
					Map<String, String> taskMap = new HashMap<String, String>();
					taskMap.put("taskId",taskPo.getId().toString());
					taskMap.put("taskName",taskPo.getName());
					tasks.add(taskMap);
				}
			}
			if(startTimeList.size()==0){
				reportDTO.setTaskBeginTime(null);
			}else{
				// Ascending sort puts the earliest start at index 0; for the end list the latest
				// end is at the last index.
				Collections.sort(startTimeList);
				Long startTime = startTimeList.get(0);
				reportDTO.setTaskBeginTime(startTime);
			}
			if(endTimeList.size()==0){
				reportDTO.setTaskEndTime(null);
			}else {
				Collections.sort(endTimeList);
				Long endTime = endTimeList.get(endTimeList.size()-1);
				reportDTO.setTaskEndTime(endTime);
			}
			if(tasks.size()==0){
				// With no tasks found the field is set to null rather than to an empty list.
				reportDTO.setTasks(null);
			}else {
				reportDTO.setTasks(tasks);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(500,"ReportCreateException","查询作业结果起始时间失败");
		}
		
		return reportDTO;
	}
	
	/**
	 * cron表达式校验
	 * @param cronStr
	 */
	@Override
	public void checkCronStr(String cronStr) {
		// Parsing the expression and asking for its next fire time after now is the whole check;
		// nothing is returned. Any exception, not only a ParseException, becomes the same
		// cronException.
		CronExpression exp = null;
		try {
			Date dateTest = new Date();
			exp = new CronExpression(cronStr);
			dateTest = exp.getNextValidTimeAfter(dateTest);
		} catch (ParseException e) {
			e.printStackTrace();
			throw new BaseException(500,"cronException","cron表达式校验异常");
		}catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(500,"cronException","cron表达式校验异常");
		}	
	}

	/**
	 * 创建报告
	 * @param inReport
	 * @return
	 */
	@Override
	@Transactional
	public Integer createV2(ReportInfoV2Vo inReport) {
		// Validates the cron before any write, inserts the report as free for scoring, links each
		// task with its weight, then stores an initial score from the latest jobs. An empty task
		// list is rejected before anything is written.
		final List<TaskWeightInfoVo> taskIdList = inReport.getTaskAndWeight();
		if(taskIdList.size()==0){
			throw new BaseException(500,"ReportNullTaskException","报告未包含任务，请关联任务");
		}
		ReportPo reportPo = new ReportPo();
		reportPo.setName(inReport.getName());
		final Date createTime = new Date();
		reportPo.setCreateTime(createTime);
		reportPo.setDatasourceId(inReport.getDatasourceId());
		reportPo.setDatasourceName(inReport.getDatasourceName());
		// New reports start as free, so a scheduled pass can claim them through
		// setReportComputeStatusRunning.
		reportPo.setScoreComputeStatus(Constant.REPORT_SCORE_COMPUTER_FREE);
		String cronStr = inReport.getCron();
		checkCronStr(cronStr);
		reportPo.setConStr(cronStr);
		Calendar cal=Calendar.getInstance();
		// The last compute time is set one day back, so the first scheduled pass has a cron point
		// to fill. Example: with the daily midnight cron, a report created at 10:00 gets a last
		// time of 10:00 the day before. The next run after that is the midnight just passed, so
		// the report is due at once.
		cal.add(Calendar.DATE,-1);
		Date time=cal.getTime();
		reportPo.setScoreLastComputeTime(time);
		try {
			reportDao.create(reportPo);
		} catch (Exception e) {
			if(e.getMessage().contains("name_unique_constraint")){
				throw new BaseException(500,"ReportNameExistsException","报告名已存在");
			}
			e.printStackTrace();
			throw new BaseException(500,"ReportCreateException","创建报表失败");
		}
		int reportId = reportDao.findReportId(inReport.getName());
		for(int i = 0;i<taskIdList.size();i++){
            TaskReportPo taskReportPo = new TaskReportPo();
            taskReportPo.setReport(new ReportPo(reportId));
            TaskWeightInfoVo taskWeightInfoVo = taskIdList.get(i);
            taskReportPo.setTaskId(taskWeightInfoVo.getTaskId());
            // The weight is stored as given; getTaskComputeWeight later turns these integers into
            // shares of their sum.
            taskReportPo.setTaskWeight(taskWeightInfoVo.getTaskWeight());
            try {
                reportDao.create(taskReportPo);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BaseException(500,"ReportCreateException","创建报告与任务关联信息失败");
            }
        }
		//计算并保存报告当前的综合分数
		Float reportScore = getReportScore(reportId,null);
		// The initial score uses each task's newest job (time is null) and is stamped with the
		// current time rather than with a cron point.
		DataqualityReportScorePO dataqualityReportScorePO = new DataqualityReportScorePO();
		dataqualityReportScorePO.setEvaluateTime(new Date());
		dataqualityReportScorePO.setScore(reportScore);
		dataqualityReportScorePO.setReportPo(new ReportPo(reportId));
		reportScoreRepository.save(dataqualityReportScorePO);
		return reportPo.getId();
	}

	/**
	 * 获取报告对应的综合评价分数
	 * @param reportId
	 * @param time
	 * @return
	 */
	@Override
	@Transactional
	public Float getReportScore(Integer reportId, Date time) {
		// Picks each task's job for the given time and weights the job scores other than -1 by
		// each task's share of the weight sum. It adds the results and rounds the total to two
		// decimals. It returns -1 when no task has a job.
		Float reportScore = 0f;
		List<TaskPo> taskPos = taskDao.findTaskByReportId(reportId);
		Map<Integer, Float> taskAndScore = new HashMap<Integer, Float>();
		if(null != taskPos && 0 != taskPos.size()){
			for(TaskPo taskPo:taskPos){
				Integer taskId = taskPo.getId();
				// A null time means the newest job; otherwise the DAO picks the last job for that
				// time.
				JobPo jobPo = getLastJobBytime(taskId,time);
				if(null != jobPo){
					taskAndScore.put(taskId, jobPo.getScore());
				}
			}
		}
		if(taskAndScore.isEmpty()){
			reportScore=-1f;
		}else{
			// Example: scores A=80 (weight 2), B=60 (weight 1), C=-1 (weight 3). C is dropped, the
			// shares are 2/3 and 1/3, and the total is about 53.33 + 20.00 = 73.33. When every job
			// scored -1 the share map is empty and the result stays 0.
			Map<Integer, Float> taskAndWeightMap = getTaskComputeWeight(taskAndScore,reportId);
			for(Integer taskId:taskAndWeightMap.keySet()){
				Float computeWeight = taskAndWeightMap.get(taskId);
				Float score = taskAndScore.get(taskId);
				reportScore = reportScore + score*computeWeight;
			}
		}
		// Formatting with #.00 and parsing the text back rounds to two decimals, using
		// DecimalFormat's default half-even rounding. Example: 73.3333 becomes 73.33, and -1
		// becomes -1.0.
		Float reportScoreFormat = Float.parseFloat(new DecimalFormat("#.00").format(reportScore));
		logger.info("获取报告id  : "+reportId+" 的分数综合评分为 : "+reportScoreFormat);
		return reportScoreFormat;
	}
	
	/**
	 * 获取指定时间之前最近一次运行的job，time为空时取最新一次
	 * @param taskId
	 * @param time<小于等于>
	 * @return
	 */
	@Override
	@Transactional
	public JobPo getLastJobBytime(Integer taskId, Date time) {
		// Only chooses between two DAO queries; which job counts as the last one is decided inside
		// those queries.
		JobPo jobPo = null;
		if(null == time){
			jobPo = jobDao.findLatestJobAndHaveTimeByTaskId(taskId);
		}else{
			jobPo = jobDao.findLastJobByTaskIdAndTime(taskId, time);
		}
		return jobPo;
	}


	/**
	 * 	重要性权重方法计算报告中每个任务所占权重
	 * @param taskAndScore
	 * @param reportId
	 * @return
	 */
	@Override
	@Transactional
	public Map<Integer, Float> getTaskComputeWeight(Map<Integer, Float> taskAndScore,Integer reportId) {
		// Loads the stored weight of every task in the report and sums the weights of the tasks
		// whose score is not -1. Each such task gets its weight divided by that sum, so the shares
		// add up to 1 within float rounding. Tasks scored -1 get no entry.
		Integer sumWeight = 0;
		Map<Integer, Integer> taskAndWeight = new HashMap<Integer, Integer>();
		Map<Integer, Float> taskAndWeightMap = new HashMap<Integer, Float>();
		List<TaskReportPo> taskReportPoList = taskDao.getReportTaskByReport(reportId);
		for(TaskReportPo taskReportPo:taskReportPoList){
			taskAndWeight.put(taskReportPo.getTaskId(), taskReportPo.getTaskWeight());
		}
		for(Integer taskId:taskAndScore.keySet()){
			Float score = taskAndScore.get(taskId);
			if(score !=-1f){
				Integer taskWeight = taskAndWeight.get(taskId);
				sumWeight = sumWeight + taskWeight;
			}	
		}
		for(Integer taskId:taskAndScore.keySet()){
			Float score = taskAndScore.get(taskId);
			if(score !=-1f){
				Integer taskWeight = taskAndWeight.get(taskId);
				// The cast to float comes before the division, so 2/3 yields about 0.667 rather
				// than the 0 of integer division.
				Float weight = (float) taskWeight/sumWeight;
				taskAndWeightMap.put(taskId, weight);
			}
		}
		return taskAndWeightMap;
	}

	/**
	 * 查询报表列表，未实现，返回null
	 * @param keyword
	 * @param pageNo
	 * @param pageSize
	 * @return 
	 */
	@Override
	public ResponseList<ReportV2Vo> getReportsV2(String keyword, Integer dataSetId, int pageNo, int pageSize) {
		return null;
	}

	/**
	 * 查询报表列表
	 * @param keyword
	 * @param dataSetId
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	@Override
	@Deprecated
	public ResponseList<ReportVo> getReports(String keyword, Integer dataSetId, int pageNo, int pageSize) {
		// Resolves a keyword to dataset ids, counts the matching reports, then loads one page and
		// turns each report into a ReportVo with its dataset details and its task and zone ids.
		// The returned metadata carries the count even when the page is empty.
		List<ReportVo> voList = new ArrayList<ReportVo>();
		List<Integer> datasetIds = null;
		//根据关键字查询数据集id
		if(StringUtils.isNotEmpty(keyword)){
			// Dataset ids come from the structured data service by keyword; with no keyword the id
			// list stays null and only dataSetId filters.
			datasetIds = StructuredDataUtils.getDatasetIds(structuredDataService, null, keyword,null);
		}
		if(datasetIds!=null)
			logger.info("request: /v2/api/structuredData/struct , return: {} ", Utils.mkString(datasetIds, ","));
		// The keyword is escaped the same way for the count and for the page query.
		int count = reportDao.findReportCount(Utils.escape(keyword),dataSetId,datasetIds);
		// With a count of 0 the page query and the dataset lookup are skipped, and the result list
		// is empty.
		if(count>0){
			List<ReportPo> list = reportDao.findReport(Utils.escape(keyword),dataSetId,datasetIds,pageNo,pageSize);
			List<Integer> byDatasetIdFindList = new ArrayList<Integer>();
			// First pass: gathers the dataset ids of all tasks on the page, so dataset details
			// come from one batch lookup rather than one per report.
			for(ReportPo po:list){
				//获取报表下任务
				
				List<TaskPo> taskList = po.getDataqualityTasks();
				//查询数据集
				if(taskList!=null&&taskList.size()>0){
					for(TaskPo taskPo:taskList){
						byDatasetIdFindList.add(taskPo.getDatasetId());
					}
				}
			}
			
			//查询数据集信息
			Map<String, StructuredDataInterfaceVo> map = StructuredDataUtils.getDatasetObjectMap(structuredDataService, byDatasetIdFindList,null,null);
			
			// Second pass builds the views. The lookup map is keyed by dataset id as a string,
			// matched below through String.valueOf.
			for(ReportPo po:list){
				ReportVo vo = new ReportVo(String.valueOf(po.getId()),po.getName(),null,po.getDatasourceId(),po.getDatasourceName());
				vo.setCreateTime(Utils.getStringDate(po.getCreateTime()));
				//获取报表下任务
				
				List<TaskPo> taskList = po.getDataqualityTasks();
				//查询数据集
				if(taskList!=null&&taskList.size()>0){
					vo.setTaskCount(String.valueOf(taskList.size()));
					// A report's dataset is taken from its first task; the other tasks' dataset
					// ids serve only in the batch lookup above.
					String datasetId = String.valueOf(taskList.get(0).getDatasetId());
					StructuredDataInterfaceVo structuredDataInterfaceVo = map.get(datasetId);
					if(structuredDataInterfaceVo!=null){
						vo.setDatasetName(structuredDataInterfaceVo.getName());
						vo.setDatasetAlias(structuredDataInterfaceVo.getAlias());
						vo.setDatasetType(structuredDataInterfaceVo.getDatasetType());
					}
					vo.setDatasetId(datasetId);
					List<String> taskIdList = new ArrayList<String>();
					List<String> zoneIdList = new ArrayList<String>();
					for(TaskPo taskPo:taskList){
						taskIdList.add(String.valueOf(taskPo.getId()));
						// Zone ids follow task ids position by position, so index i of both lists
						// refers to the same task.
						zoneIdList.add(String.valueOf(taskPo.getZoneId()));
					}
					vo.setTaskId(taskIdList);
					vo.setZoneId(zoneIdList);
				}else{
					// A report without tasks shows "0" and leaves its dataset fields and id lists
					// unset.
					vo.setTaskCount("0");
				}
				voList.add(vo);
			}
		}
		Metadata metadata = new Metadata(new PaginationParam(pageNo, pageSize, count));
		return new ResponseList<>(new ResultSet<ReportVo>(metadata,voList));
	}


	/***
	 * 获取质量报告，未实现，返回null
	 * @param id
	 * @return
	 */
	@Override
	public ReportBackVo getReport(String id, String timestamp) {
		return null;
	}
	

	/**
	 * 更新质量报告
	 * @param id
	 * @return
	 */
	@Override
	@Transactional
	public ReportInfoVo update(String id,ReportInfoVo inReport) {
		// Renames the report and replaces all its task links with the given ids, without weights.
		// It then reloads the report to return its name and current task ids, or null if the
		// report cannot be found after the update.
		List<String> taskIdList = inReport.getTasks();
		Integer reportId = Integer.valueOf(id);
		String reportName = inReport.getName();
		try{
			reportDao.upDate(reportId,reportName);
        }catch (Exception e){
        	if(e.getMessage().contains("name_unique_constraint")){
				throw new BaseException(500,"ReportNameExistsException","报告名已存在");
			}
        	e.printStackTrace();
        	throw new BaseException(500,"ReportUpdateException","更新报表失败");
        }
        try {
        	// Old links are deleted first, so the new list replaces them entirely. BaseException
        	// is unchecked, so a failure while creating any link rolls back the transaction under
        	// Spring's default rule.
        	reportDao.deleteTaskReport(reportId);
			for(int i=0; i<taskIdList.size(); i++){
				TaskReportPo taskReport = new TaskReportPo();
				taskReport.setReport(new ReportPo(reportId.intValue()));
				taskReport.setTaskId(Integer.valueOf(taskIdList.get(i)));
				reportDao.create(taskReport);
			}
        } catch (Exception e) {
        	e.printStackTrace();
			throw new BaseException(500,"ReportUpdateException","更新TaskReport表失败");
		}
        ReportInfoVo report = new ReportInfoVo();
        ReportPo reportPo = reportDao.findReport(reportId);
        if(reportPo == null){
        	return null;
        }else{
        	//查询质量报告中任务数量和任务ID
        	report.setName(reportPo.getName());
        	List<String> taskListId = new ArrayList<String>();
        	// Task ids are read from the reloaded report's task collection, not from the input
        	// list.
        	for(int j = 0; j<reportPo.getDataqualityTasks().size(); j++){
        		taskListId.add(String.valueOf(reportPo.getDataqualityTasks().get(j).getId()));
        	}
        	report.setTasks(taskListId);
        	return report;
        }      
	}
	/**
	 * 
	 * 更新质量报告
	 */
	@Override
	@Transactional
	public void updateV2(Integer reportId ,ReportInfoV2Vo inReport) {
		// Validates the cron first, so a bad expression changes nothing. It then updates name and
		// cron, replaces the task links with the given weights, and writes a fresh score from the
		// latest jobs.
		String reportName = inReport.getName();
		String cron = inReport.getCron();
		checkCronStr(cron);
		try{
			reportDao.upDateInfo(reportId,reportName,cron);
        }catch (Exception e){
        	// Same duplicate-name detection as in create. createReports relies on the
        	// ReportNameExistsException code to retry with another name.
        	if(e.getMessage().contains("name_unique_constraint")){
				throw new BaseException(500,"ReportNameExistsException","报告名已存在");
			}
        	e.printStackTrace();
        	throw new BaseException(500,"ReportUpdateException","更新报失败");
        }
        //删除关联任务
        reportDao.deleteTaskReport(reportId);
        //添加关联任务
        List<TaskWeightInfoVo> taskWeightInfoVoList = inReport.getTaskAndWeight();
		// Each task's weight is stored as given; unlike createV2, this method does not reject an
		// empty list.
		for(TaskWeightInfoVo taskWeightInfoVo:taskWeightInfoVoList){
			TaskReportPo taskReportPo = new TaskReportPo();
			taskReportPo.setReport(new ReportPo(reportId.intValue()));
			taskReportPo.setTaskId(taskWeightInfoVo.getTaskId());
			taskReportPo.setTaskWeight(taskWeightInfoVo.getTaskWeight());
            try {
                reportDao.create(taskReportPo);
            } catch (Exception e) {
                e.printStackTrace();
                throw new BaseException(500,"ReportCreateException","创建报告与任务关联信息失败");
            }
        } 
		// A score row the repository matches for this report and the current time is removed, so
		// the newly computed score takes its place.
		DataqualityReportScorePO reportScorePO  = reportScoreRepository.findByReportIdAndTime(reportId, new Date());
		if(null != reportScorePO){
			reportScoreRepository.delete(reportScorePO.getId());
		}
		Float reportScore = getReportScore(reportId, null);
		DataqualityReportScorePO  dataqualityReportScorePO = new DataqualityReportScorePO();
		dataqualityReportScorePO.setEvaluateTime(new Date());
		dataqualityReportScorePO.setScore(reportScore);
		dataqualityReportScorePO.setReportPo(new ReportPo(reportId));
		// This row is saved through reportDao.create, while createV2 saves the same kind of row
		// through reportScoreRepository.save.
		reportDao.create(dataqualityReportScorePO);
	}
	
	/**
	 * 获取报告当天分数详情信息
	 * @param reportId
	 * @param time
	 * @return
	 */
	@Override
	@Transactional
	public ReportDetailV2VO getReportDetail(Integer reportId, Date time) {
		// Needs a stored score row for the given time and fails with getReportScoreFailed without
		// one. It then lists every task of the report with its weight and with the score, end time
		// and result of the last job the DAO finds for that time.
		ReportDetailV2VO reportDetailV2VO = new ReportDetailV2VO();
		List<TaskJobInfo> taskJobInfoList = new ArrayList<TaskJobInfo>();
		DataqualityReportScorePO reportScorePO = reportScoreRepository.findByReportIdAndTime(reportId, time);
		if(null == reportScorePO){
			throw new BaseException(500,"getReportScoreFailed","该报告无当天数据");
		}
		ReportPo reportPo = reportDao.findReport(reportId);
		reportDetailV2VO.setId(reportId);
		reportDetailV2VO.setEvaluateTime(reportScorePO.getEvaluateTime());
		reportDetailV2VO.setName(reportPo.getName());
		Float score = reportScorePO.getScore();
		reportDetailV2VO.setReportScore(score);
		reportDetailV2VO.setCron(reportPo.getConStr());
		List<TaskPo> taskPos = taskDao.findTaskByReportId(reportId);
		for(TaskPo taskPo:taskPos){
			TaskJobInfo taskJobInfo = new TaskJobInfo();
			Integer taskId = taskPo.getId();
			TaskReportPo taskReportPo = taskReportRepository.findByReportIdAndTaskId(reportId, taskId);
			JobPo jobPo = jobDao.findLastJobByTaskIdAndTime(taskId, time);
			taskJobInfo.setTaskId(taskId);
			taskJobInfo.setTaskName(taskPo.getName());
			// The weight comes from the report-task link row, not from the task itself.
			taskJobInfo.setTaskWeight(taskReportPo.getTaskWeight());
			if(null != jobPo){
				taskJobInfo.setTaskScore(jobPo.getScore());
				taskJobInfo.setEvaluateTime(jobPo.getEndTime());
				taskJobInfo.setResult(jobPo.getResult());
			}else{
				// A task without a job shows -1, the same marker the score calculation leaves out;
				// its evaluate time and result stay unset.
				taskJobInfo.setTaskScore(-1f);
			}
			taskJobInfoList.add(taskJobInfo);
		}
		reportDetailV2VO.setTaskJobInfoList(taskJobInfoList);
		return reportDetailV2VO;
	}
	
	/**
	 * 获取一段时间内的质量报告分数历史纪录
	 * @param reportId
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	@Override
	@Transactional
	public ReportHistoryVo getReportHistoryInfo(Integer reportId, Date startTime, Date endTime) {
		// Lists every stored score in the range. It tracks the highest and lowest scores other
		// than -1, each with the time it was first reached. A missing report gives a 404
		// ReportNotExist.
		ReportHistoryVo reportHistoryVo = new ReportHistoryVo();
		reportHistoryVo.setId(reportId);
		ReportPo reportPo = reportDao.findReport(reportId);
		if(null == reportPo){
			throw new BaseException(404,"ReportNotExist","报告不存在");
		}
		reportHistoryVo.setName(reportPo.getName());
		// -1 and 10000 act as sentinels, so any real score replaces them. Example: scores 70, -1,
		// 85, 70 give high 85 and low 70. The low time comes from the first 70, because the strict
		// comparisons never let a tie replace a stored value.
		Float highScore = -1f;
		Float lowScore = 10000f;
		List<ReportScoreVo> reportScoreVoList = new ArrayList<ReportScoreVo>();
		Date highestReportScoreTime = null;
		Date lowestReportScoreTime = null;
		List<DataqualityReportScorePO> dataqualityReportScoreList = jobDao.getReportHistory(reportId,startTime,endTime);
		if(null != dataqualityReportScoreList && dataqualityReportScoreList.size() != 0){
			for(DataqualityReportScorePO reportScorePo:dataqualityReportScoreList){
				ReportScoreVo reportScoreVo = new ReportScoreVo();
				reportScoreVo.setEvaluateTime(reportScorePo.getEvaluateTime());
				Float score = reportScorePo.getScore();
				reportScoreVo.setReportScore(score);
				reportScoreVoList.add(reportScoreVo);
				if(score !=-1f&& highScore < score){
					highScore = score;
					highestReportScoreTime = reportScorePo.getEvaluateTime();
				}
				if(score !=-1f&& lowScore > score ){
					lowScore = score;
					lowestReportScoreTime = reportScorePo.getEvaluateTime();
				}
			}
		}
		// With no real score, the low sentinel is turned into -1, so both extremes read -1 and
		// both times stay null.
		if(lowScore == 10000f){
			lowScore = -1f;
		}
		reportHistoryVo.setHighestReportScore(highScore);
		reportHistoryVo.setLowestReportScore(lowScore);
		reportHistoryVo.setReportScoreList(reportScoreVoList);
		reportHistoryVo.setHighestReportScoreTime(highestReportScoreTime);
		reportHistoryVo.setLowestReportScoreTime(lowestReportScoreTime);
		return reportHistoryVo;
	}
	
	/**
	 * 获取所有报告中下次cron表达式时间小于等于当前时间的报告id
	 * @param time
	 * @return
	 */
	@Override
	@Transactional
	public List<Integer> getReportToCompute(Date time) {
		// Checks each report that has a last compute time, comparing the next cron time after it
		// with the current clock. It returns null when there are no reports at all, and otherwise
		// a list that may be empty.
		List<Integer> reportIdList = new ArrayList<Integer>();
		List<ReportPo> reportPoList = reportDao.listAllReport();
		if(null != reportPoList && reportPoList.size() != 0){
			for(ReportPo reportPo:reportPoList){
				Date lastComputeTime = reportPo.getScoreLastComputeTime();
				if(null != lastComputeTime){
					String cron = reportPo.getConStr();
					Date nextRunTime = null;
					try {
						// A report whose next time cannot be computed is logged and skipped, so
						// the other reports are still checked.
						nextRunTime = getNextRunTime(lastComputeTime,cron);
					} catch (Exception e) {
						logger.info("获取报告 ："+reportPo.getId()+" 下次评分时间出错");
						continue;
					}
					// A report is added only when time is null and the clock has reached its next
					// run time. Example: last computed on Monday at 00:00 with the daily midnight
					// cron, the report is due from Tuesday 00:00.
					if(null == time && System.currentTimeMillis() >= nextRunTime.getTime() ){
						reportIdList.add(reportPo.getId());
					}
				}
			}
		}else{
			logger.info("报告列表为空");
			return null;
		}
		return reportIdList;
	}

	/**
	 * 获取下次cron表达式运行时间
	 * @param date
	 * @param cron
	 * @return
	 */
	@Override
	@Transactional
	public Date getNextRunTime(Date date,String cron) {
		// Returns the first fire time of the Quartz expression after date; getReportToCompute and
		// computerReportScore both step through the schedule with it.
		CronExpression cronExpression = null;
		try {
			cronExpression = new CronExpression(cron);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cronExpression.getNextValidTimeAfter(date);

	}
	
	/**
	 * 报告分数计算空闲时将其状态置为运行中，返回是否设置成功
	 * @param reportId
	 * @return
	 */
	@Override
	@Transactional
	@Lock(LockModeType.WRITE)
	public Boolean setReportComputeStatusRunning(Integer reportId) {
		// Sets the status to running only if it is free. A true result means this caller now holds
		// the report's scoring, until computerReportScore sets the status back to free.
		ReportPo reportPo = reportDao.findReport(reportId);
		if(reportPo.getScoreComputeStatus().equals(Constant.REPORT_SCORE_COMPUTER_FREE)){
			reportDao.updateReportComputeStatus(reportId, Constant.REPORT_SCORE_COMPUTER_RUNNING);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * 补算上次计算时间之后到当前时间为止各个cron时间点的报告分数
	 * @param reportId
	 */
	@Override
	@Transactional
	public void computerReportScore(Integer reportId) {
		// Walks the cron points that follow the last compute time, and because it is a do-while it
		// writes at least one point. Example: last time Monday 00:00, now Wednesday 10:00, daily
		// midnight cron. The points Tuesday 00:00 and Wednesday 00:00 are written, and the loop
		// stops because Thursday 00:00 is still ahead.
		Date lastComputeTime = null;
		Date nextFirstRunTime = null;
		Date nextSecondRunTime = null;
		ReportPo reportPo = reportDao.findReport(reportId);
		String cron = reportPo.getConStr();
		lastComputeTime = reportPo.getScoreLastComputeTime();
		try {
		do{
			if(null != nextFirstRunTime){
				// From the second pass on, the point just written becomes the base for finding the
				// next one.
				lastComputeTime = nextFirstRunTime;
			}
			nextFirstRunTime = getNextRunTime(lastComputeTime,cron);
			// A row already stored for this point is deleted first, so re-running a point writes
			// its score afresh.
			DataqualityReportScorePO reportScorePO  = reportScoreRepository.findByReportIdAndTime(reportId, nextFirstRunTime);
			if(null != reportScorePO){
				reportScoreRepository.delete(reportScorePO.getId());
			}
			// The score is built from each task's job as of this cron point, not from the newest
			// jobs.
			Float reportScore = getReportScore(reportId, nextFirstRunTime);
			DataqualityReportScorePO  dataqualityReportScorePO = new DataqualityReportScorePO();
			dataqualityReportScorePO.setEvaluateTime(nextFirstRunTime);
			dataqualityReportScorePO.setScore(reportScore);
			dataqualityReportScorePO.setReportPo(new ReportPo(reportId));
			reportScoreRepository.save(dataqualityReportScorePO);
			reportDao.updateReportLastComputeTime(reportId,nextFirstRunTime);
			// Looking one point further ahead decides whether another point has already passed and
			// must be filled.
			nextSecondRunTime = getNextRunTime(nextFirstRunTime,cron);
		}while(System.currentTimeMillis() >= nextSecondRunTime.getTime());
		} finally {
		// The status goes back to FREE once the catch-up ends, also after a failure, so that a
		// later pass can claim the report again.
		reportDao.updateReportComputeStatus(reportId, Constant.REPORT_SCORE_COMPUTER_FREE);
		}
		logger.info("报告id："+reportId+" 完成分数计算");
	}
	
	/**
	 * 依次计算各报告的分数，跳过正在计算中的报告
	 * @param reportIdList
	 */
	@Override
	public void conComputerReportScore(List<Integer> reportIdList) {
		// Scores the reports one at a time, each only after it has been claimed; a report that is
		// already running is skipped.
		for(Integer reportId:reportIdList){
			Boolean successed = setReportComputeStatusRunning(reportId);
			if(false == successed){
				continue;
			}
			computerReportScore(reportId);
		}
	}
	
	/**
	 * 删除质量报表
	 * @param id
	 */
	@Override
	@Transactional
	public void delete(String id) {
		try{
			// Any failure, including a non-numeric id, is turned into a ReportDeleteException.
			reportDao.deleteReport(Integer.valueOf(id));
		}catch (Exception e){
			e.printStackTrace();
			throw new BaseException(500,"ReportDeleteException","删除报表失败");
		}
	}

	/**
	 * 根据特定时间段查询job运行结果
	 * @param reportId
	 * @param date
	 * @return
	 */
	@Override
	@Deprecated
	public Map<String, Object> findLatestJobOneByTaskId(int reportId,Date date) {
		// Collects the result of the job the DAO picks for each of the report's tasks at date.
		// Tasks without such a job add nothing, so length counts results, not tasks.
		Map<String,Object> map = Maps.newHashMap();
		List<String> resultList = Lists.newArrayList();
		List<Integer> list = taskDao.findTaskIdByReportId(reportId);
		if(list!=null&&list.size()>0){
			for(Integer taskId :list) {
				JobPo jobPo = jobDao.findLatestOneJobByTaskId(taskId, date);
				if(jobPo!=null){
					resultList.add(jobPo.getResult());
				}
			}
		}
		map.put("result", resultList);
		map.put("length", resultList.size());
		return map;
	}

	/**
	 * 查询某一报告质量报表中任务运行的最大和最小结束时间
	 * @param reportId
	 * @return
	 */
	@Override
	public TimeVo getMaxMinEndTime(int reportId) {
		ReportPo po = reportDao.findReport(reportId);
		if(po==null)
			throw new BaseException(HttpStatus.NOT_FOUND.value(),"ReportNotExist","report does not exist");
		// The DAO returns both times as strings under the keys start and end, and they are passed
		// on unchanged.
		Map<String,String> map = jobDao.getMaxMinEndTime(reportId);
		TimeVo timeVo = new TimeVo();
		timeVo.setStartTime(map.get("start"));
		timeVo.setEndTime(map.get("end"));
		return timeVo;
	}

	/**
	 * 根据数据集创建报告
	 * @param allReportsVo
	 * @return
	 */
	@Override
	public List<ReportResultVo> createReports(AllReportsVo allReportsVo) {
		// Fetches all tasks and handles each dataset in the order it first appears. A dataset with
		// no report gets one built from all its tasks; when isMatch is set, existing reports whose
		// task count differs are resynced. A failed or empty task fetch aborts everything with
		// getTaskError.
		List<ReportResultVo> reports = new ArrayList<ReportResultVo>();
		List<TaskRuleVo> tasks=null;
		try {
			tasks = getAllTasks();
			// An empty task list throws inside the try, so it also ends as the 400 getTaskError.
			if(tasks==null||tasks.size()<=0)
				throw new BaseException();
		}catch(Exception e){
			e.printStackTrace();
			throw new BaseException(400,"getTaskError","获取质量任务失败");
		}
			//根据数据集分组，每次同步一组
			Map<String,String> hadReport = new HashMap<String,String>();
			// hadReport tracks dataset ids already handled; only its keys matter, and each dataset
			// gets one entry in the reply.
			for(TaskRuleVo task : tasks){
				if(!hadReport.containsKey(task.getDatasetId())){//是否已经生成报告
					hadReport.put(task.getDatasetId(),"");
					// The entry is added before any work, so it stays in the reply with its
					// default message even when the dataset is skipped or an error is caught
					// below.
					ReportResultVo reportResult = new ReportResultVo();
					reportResult.setDatasetId(task.getDatasetId());
					reportResult.setMessage("已有报告.");
					reports.add(reportResult);
					try {
						// Dataset ids are parsed as integers here; a parse failure lands in the
						// outer catch, which only prints it.
						List<ReportVo> reportVos = getReportsByDatasetId(Integer.parseInt(task.getDatasetId()));
						List<TaskRuleVo> tasksReport = getTasks(tasks,task.getDatasetId());
						if(tasksReport==null||tasksReport.size()<=0){
							continue;
						}
						if(reportVos==null||reportVos.size()<=0){
							ReportInfoV2Vo report = new ReportInfoV2Vo();
							// The Quartz expression 0 0 0 * * ? fires every day at midnight; every
							// report built here gets it.
							report.setCron("0 0 0 * * ?");
							report.setName(task.getDatasetName());
							report.setDatasourceName(task.getDatasourceName());
							report.setDatasourceId(task.getDatasourceId());
							reportResult.setMessage("create success "+report.getName());
							List<TaskWeightInfoVo> taskAndWeight = new ArrayList<TaskWeightInfoVo>();
							String taskstr="";
							// Each task gets weight 1, so all the dataset's tasks weigh the same.
							// The tasks text lists ids, each followed by a semicolon: tasks 3 and
							// 7 give "3;7;".
							for(TaskRuleVo taskRe:tasksReport){
								taskstr=taskstr+taskRe.getId()+";";
								taskAndWeight.add(new TaskWeightInfoVo(Integer.parseInt(taskRe.getId()),1));
							}
							reportResult.setTasks(taskstr);
							report.setTaskAndWeight(taskAndWeight);
                            try {
                                self.createV2(report);
                            }catch (BaseException e){
                                reportResult.setMessage("fail "+e.getUserMessage());
                                continue;
                            }catch (Exception e){
                                reportResult.setMessage("fail "+e.getMessage());
                                continue;
                            }
						}else{
							// Existing reports are changed only when the request asks for
							// matching; otherwise the dataset keeps the default message.
							if(!allReportsVo.isMatch()){
								continue;
							}
							for(ReportVo reportVo:reportVos){
								// Only task counts are compared, so a report with the same number
								// of tasks is left as it is even if its ids differ. When one
								// dataset has several differing reports, its single entry shows
								// the last one handled.
								if(reportVo.getTaskId().size()==tasksReport.size()){//任务数量一致
									continue;
								}
								ReportInfoV2Vo report = new ReportInfoV2Vo();
								// The update keeps each report's name and data source, but resets
								// its cron to daily midnight and its tasks to the dataset's full
								// task list.
								report.setCron("0 0 0 * * ?");
								report.setName(reportVo.getName());
								report.setDatasourceName(reportVo.getDatasourceName());
								report.setDatasourceId(reportVo.getDatasourceId());
								reportResult.setMessage("update success "+report.getName());
								List<TaskWeightInfoVo> taskAndWeight = new ArrayList<TaskWeightInfoVo>();
								String taskstr="";
								for(TaskRuleVo taskRe:tasksReport){
									taskstr=taskstr+taskRe.getId()+";";
									taskAndWeight.add(new TaskWeightInfoVo(Integer.parseInt(taskRe.getId()),1));
								}
								reportResult.setTasks(taskstr);
								report.setTaskAndWeight(taskAndWeight);
                                try {
                                    self.updateV2(Integer.parseInt(reportVo.getId()),report);
                                }catch (BaseException e){
                                    // On a name clash the update is retried once, with "_" and the
                                    // current millis added to the name. A failure in that retry is
                                    // reported for this dataset like a first failure.
                                    if(e.getErrorCode().equals("ReportNameExistsException")){
                                        long time = System.currentTimeMillis();
                                        reportResult.setMessage(reportResult.getMessage()+"_"+time);
                                        report.setName(report.getName()+"_"+time);
                                        try {
                                            self.updateV2(Integer.parseInt(reportVo.getId()),report);
                                        }catch (Exception retryError){
                                            reportResult.setMessage("fail "+retryError.getMessage());
                                        }
                                        continue;
                                    }
                                    reportResult.setMessage("fail "+e.getUserMessage());
                                    continue;
                                }catch (Exception e){
                                    reportResult.setMessage("fail "+e.getMessage());
                                    continue;
                                }
							}
						}
					}catch(Exception e){
						// Errors outside the inner try blocks, such as a failed report lookup, are
						// only printed; the dataset's entry keeps whatever message it had.
						e.printStackTrace();
					}
				}
			}
		
		return reports;
	}

	/**
	 * 从任务列表中匹配出属于该数据集的任务列表
	 * @param tasks
	 * @param datasetId
	 */

	private List<TaskRuleVo> getTasks(List<TaskRuleVo> tasks,String datasetId){
		// Matches dataset ids by string equality and keeps the input order.
		List<TaskRuleVo> tasksReport = new ArrayList<TaskRuleVo>();
		for(TaskRuleVo taskRuleVo : tasks){
			if(taskRuleVo.getDatasetId().equals(datasetId)){
				tasksReport.add(taskRuleVo);
			}
		}
		return tasksReport;
		
	}
	/**
	 * 通过数据集查询该数据集下所有报告
	 * @param datasetId 数据集id
	 * @return
	 */
	private List<ReportVo> getReportsByDatasetId(int datasetId){
		List<ReportVo> reports = new ArrayList<ReportVo>();
		// Pages start at 1 because pageNo is incremented before each call, with 100 rows per page.
		// Loading stops on a short page or on a reply without status 200. Example: 250 reports
		// take pages 1 to 3, the third holding 50; exactly 200 reports also need a third, empty
		// page to stop.
		int pageNo  = 0;
		boolean hasNext=true;
		do{
			//分页查询，每页100条
			ResponseList<ReportVo> result = getReports(null, datasetId, ++pageNo, 100);
			if(result!=null&&result.getStatus()==200){
				List<ReportVo> resultSet = result.getData().getResultSet();
				if(resultSet!=null&&resultSet.size()>0){
					reports.addAll(resultSet);	
				}
				if(resultSet.size()<100){
					hasNext=false;
				}
			}else{
				hasNext=false;
			}
		}while(hasNext);
		return reports;
	}
	
	/**
	 * 分页获取所有的质量任务
	 * @return
	 */
	private List<TaskRuleVo> getAllTasks(){
		List<TaskRuleVo> tasks = new ArrayList<TaskRuleVo>();
		// Same paging as getReportsByDatasetId: pages of 100 from page 1, with every filter null
		// so that all tasks are fetched.
		int pageNo  = 0;
		boolean hasNext=true;
		do{
			//分页查询，每页100条
			ResponseList<TaskRuleVo> result = taskService.findTaskRule(null,null,null, null, ++pageNo, 100, null);
			if(result!=null&&result.getStatus()==200){
				List<TaskRuleVo> resultSet = result.getData().getResultSet();
				if(resultSet!=null&&resultSet.size()>0){
					tasks.addAll(resultSet);	
				}
				if(resultSet.size()<100){
					hasNext=false;
				}
			}else{
				hasNext=false;
			}
		}while(hasNext);
		return tasks;
	}
	
}
