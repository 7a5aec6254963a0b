/*
 * Bridges data-quality job records with Spark applications on YARN: it reads job rows through the
 * DAO and repositories, maps them to view objects, and refreshes status and times from the YARN
 * application report. YARN calls feed two paths: merge-level updates through the merge service,
 * and direct per-Spark-id repository updates. Stopping and retrying jobs change the merge, batch
 * and queue records. Status changes spread from the job to its task, batch and group, in that
 * order.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityJobRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityKilledJobRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityMergeRepository;
import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.po.jpa.DataqualityJobQueuePO;
import com.raltafen.hubble.common.po.jpa.DataqualityKilledJobPO;
import com.raltafen.hubble.common.po.jpa.DataqualityMergePO;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.dto.GroupExeCountDto;
import com.raltafen.hubble.dataquality.model.pojo.SparkJobInfo;
import com.raltafen.hubble.dataquality.model.vo.job.JobV2Vo;
import com.raltafen.hubble.dataquality.model.vo.job.JobVo;
import com.raltafen.hubble.dataquality.service.BatchService;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.JobQueueService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.MergeService;
import com.raltafen.hubble.dataquality.service.TaskService;
import com.raltafen.hubble.dataquality.utils.DateUtils;
import com.chinacloud.hubble.commoms.utils.yarn.YarnRestfulTool;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Exceptions from the DAO are mostly wrapped in BaseException with HTTP-style code 500, so callers
 * see one exception type.
 */
@Service
public class JobServiceImpl implements JobService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private JobDao jobDao;

	@Autowired
	private DataqualityMergeRepository mergeRepository;

	@Autowired
	private TaskService taskService;

	@Autowired
	private YarnRestfulTool yarnRestfulTool;

	@Autowired
	private DataqualityKilledJobRepository killedJobRepository;

	@Autowired
	private JobQueueService jobQueueService;


	@Autowired
	private MergeService mergeService;

	@Autowired
	private BatchService batchService;

	@Autowired
	private JobGroupService jobGroupService;

	@Autowired
	DataqualityMergeRepository dataqualityMergeRepository;

	@Autowired
	DataqualityJobRepository dataqualityJobRepository;

	/**
	 * Maps one page of a task's jobs to JobVo, turning each Date into epoch milliseconds. A null
	 * list from the DAO yields an empty list rather than null.
	 */
	@Deprecated
	@Override
	public List<JobVo> listJobByTaskId(Integer taskId, int page, int size) {
		List<JobPo> jobPos = null;
		List<JobVo> jobVos = new ArrayList<JobVo>();
		try {

			jobPos = jobDao.listByTaskId(taskId, page, size);
			if (jobPos == null) {
				return jobVos;
			}
			for (JobPo jobPo : jobPos) {
				JobVo jobVo = new JobVo();
				jobVo.setSparkJobId(jobPo.getSparkJobId());
				if (jobPo.getStartTime() != null) {
					jobVo.setStartTime(jobPo.getStartTime().getTime());
				}
				if (jobPo.getEndTime() != null) {
					jobVo.setEndTime(jobPo.getEndTime().getTime());
				}
				// Elapsed time is only set when both ends are known, so running or queued jobs
				// leave it unset.
				if (jobPo.getStartTime() != null && jobPo.getEndTime() != null) {
					jobVo.setElapseTime(DateUtils.getElapsedTime(jobPo.getStartTime(), jobPo.getEndTime()));
				}
				if (null != jobPo.getSubmitTime()) {
					jobVo.setSubmitTime(jobPo.getSubmitTime().getTime());
				}
				jobVo.setStatus(jobPo.getStatus());
				jobVo.setResult(jobPo.getResult());
				jobVos.add(jobVo);
			}
			return jobVos;
		} catch (Exception e) {
			throw new BaseException(500, "InternalServerError", e.getMessage());
		}
	}

	/**
	 * Same mapping as listJobByTaskId, plus schedule time, score, total and qualified counts and
	 * the check result with its unit; failures are also logged before wrapping.
	 */
	@Override
	public List<JobV2Vo> listJobByTaskIdV2(Integer taskId, int page, int size) {
		List<JobPo> jobPos = null;
		List<JobV2Vo> jobVos = new ArrayList<>();
		try {

			jobPos = jobDao.listByTaskId(taskId, page, size);
			if (jobPos == null) {
				return jobVos;
			}
			for (JobPo jobPo : jobPos) {
				JobV2Vo jobVo = new JobV2Vo();
				jobVo.setSparkJobId(jobPo.getSparkJobId());
				if (jobPo.getStartTime() != null) {
					jobVo.setStartTime(jobPo.getStartTime().getTime());
				}
				if (jobPo.getEndTime() != null) {
					jobVo.setEndTime(jobPo.getEndTime().getTime());
				}
				if (jobPo.getStartTime() != null && jobPo.getEndTime() != null) {
					jobVo.setElapseTime(DateUtils.getElapsedTime(jobPo.getStartTime(), jobPo.getEndTime()));
				}
				if (jobPo.getScheduleTime() != null) {
					jobVo.setScheduleTime(jobPo.getScheduleTime().getTime());
				}
				if (jobPo.getSubmitTime() != null) {
					jobVo.setSubmitTime(jobPo.getSubmitTime().getTime());
				}
				jobVo.setStatus(jobPo.getStatus());
				jobVo.setResult(jobPo.getResult());
				jobVo.setJobScore(jobPo.getScore());
				jobVo.setTotalCount(jobPo.getTotalCount());
				jobVo.setQualifiedCount(jobPo.getQualifiedCount());
				jobVo.setCheckResult(jobPo.getResultValue());
				jobVo.setCheckReslutUnit(jobPo.getResultUnit());
				jobVos.add(jobVo);
			}
			return jobVos;
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new BaseException(500, "InternalServerError", e.getMessage());
		}
	}

	@Override
	public JobPo findJobById(Integer dqJobId) {
		return jobDao.findById(dqJobId);
	}

	@Transactional(rollbackFor = Exception.class)
	@Override
	public void updateJobStatusBySparkJobId(String sparkJobId, JobStatus status) {

		jobDao.updateJobStatusBySparkJobId(sparkJobId, status.name());

	}

	/**
	 * Pulls the YARN application report for one Spark id and applies its times and status to every
	 * job in the given merge through mergeService.updateJobsInMerge.
	 */
	@Override
	public void updateJobFromYarn(String sparkJobId, Long mergeId) {
		String body = null;
		try {

			body = yarnRestfulTool.getInfo(sparkJobId);

			logger.info(" 从yarn上同步spark job {} 信息", sparkJobId);

			JSONObject bodyObject = new JSONObject(body);

			JSONObject appObject = bodyObject.getJSONObject("app");

			Date startTime = new Date(appObject.getLong("startedTime"));
			Date endTime = null;
			// YARN reports a finishedTime of 0 while the application has not finished, so the end
			// time stays null in that case.
			if (appObject.getLong("finishedTime") != 0) {
				endTime = new Date(appObject.getLong("finishedTime"));
			}

			String status = null;
            String state = appObject.getString("state");
            // For a FINISHED application the state alone does not say whether it succeeded, so the
            // YARN finalStatus (for example SUCCEEDED, FAILED or KILLED) is used; any other state,
            // such as RUNNING, is stored as is.
            if(state.equalsIgnoreCase("FINISHED")) {
            	status = appObject.getString("finalStatus");
            }else {
            	status = state;
            }
			JobPo tmpJobPo = new JobPo();
			tmpJobPo.setStartTime(startTime);
			tmpJobPo.setEndTime(endTime);
			tmpJobPo.setStatus(status);

			mergeService.updateJobsInMerge(mergeId, tmpJobPo);

		} catch (Exception e) {

			// On any failure, including an unreachable YARN or a body with missing fields, the
			// merge's jobs are marked FAILED before the error is rethrown, so they do not stay in
			// a running state.
			logger.error("从yarn上获取spark job {} 信息失败", sparkJobId, e);
			JobPo tmpJobPo = new JobPo();
			tmpJobPo.setStatus(JobStatus.FAILED.name());
			mergeService.updateJobsInMerge(mergeId, tmpJobPo);
			throw new BaseException(500, "GetSparkJobnIfoFailed", "从yarn上获取spark job" + sparkJobId + "信息失败:" + e.getMessage());
		}

	}

	/**
	 * Read-only variant: returns the parsed times, derived status and raw YARN state without
	 * writing anything, or null when YARN returns no body.
	 */
	@Override
	public SparkJobInfo getJobRunningInfoFromYarn(String sparkJobId) {

		try {
			String body = yarnRestfulTool.getInfo(sparkJobId);
			if (null == body) {
				// yarn 接口没有任何返回, 暂时不更新信息
				return null;
			}

			JSONObject bodyObject = new JSONObject(body);

			JSONObject appObject = bodyObject.getJSONObject("app");

			Date startTime = new Date(appObject.getLong("startedTime"));
			Date endTime = null;
			if (appObject.getLong("finishedTime") != 0) {
				endTime = new Date(appObject.getLong("finishedTime"));
			}

			String status = JobStatus.ACCEPTED.toString();
			String state = appObject.getString("state");
			if(state.equalsIgnoreCase("FINISHED")) {
				status = appObject.getString("finalStatus");
			}else {
				status = state;
			}

			return new SparkJobInfo(startTime, endTime, status, state);

		} catch (Exception e) {

			logger.error("从yarn上获取spark job {} 信息失败", sparkJobId, e);
			throw new BaseException(500, "GetSparkJobnIfoFailed", "从yarn上获取spark job" + sparkJobId + "信息失败:" + e.getMessage());
		}

	}

	/**
	 * Groups the jobs by Spark id so each Spark application is handled once, even when several job
	 * rows share it.
	 */
	@Override
	public void stopJobs(List<JobPo> jobPos) {
		Map<String, List<JobPo>> map = jobPos.stream().collect(Collectors.groupingBy(JobPo::getSparkJobId));
		// In yarn mode each application is killed and its merge is then refreshed from YARN. The
		// merge id comes from the first job in the group.
		if ("yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
			for (String sparkJobId : map.keySet()) {
					// 从yarn上停止spark job
					try {
						yarnRestfulTool.kill(sparkJobId);
					} catch (Exception e) {
						// A failed kill is only printed; the status refresh still runs so the
						// stored state follows whatever YARN reports.
						e.printStackTrace();
					}
					JobPo jobPo = map.get(sparkJobId).get(0);
					// 更新状态
					updateJobFromYarn(sparkJobId, jobPo.getMerge().getId());
				}
		}
		// In local mode nothing is killed here; a killed-job row with the current time is saved
		// for each Spark id instead. A MASTER value other than yarn or local does nothing.
		if ("local".equalsIgnoreCase(SparkJobConfig.MASTER)) {
			// 将其记录到killed_job表中
			for (String sparkJobId : map.keySet()) {
				DataqualityKilledJobPO po = new DataqualityKilledJobPO(sparkJobId, new Date());
				killedJobRepository.save(po);
			}
		}

	}

	/**
	 * Refreshes each listed Spark id independently. A failed lookup marks only that id FAILED and
	 * moves on to the next one, so one bad id does not stop the loop.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void updateYarnJobStatus(List<String> sparkJobIds) {

		for (String sparkJobId : sparkJobIds) {

			String body = null;

			Date startTime = null;
			Date endTime = null;
			String status = null;
			try {
				body = yarnRestfulTool.getInfo(sparkJobId);

				logger.info(" 从yarn上同步spark job {} 信息", sparkJobId);

				JSONObject bodyObject = new JSONObject(body);

				JSONObject appObject = bodyObject.getJSONObject("app");

				startTime = new Date(appObject.getLong("startedTime"));
				if (appObject.getLong("finishedTime") != 0) {
					endTime = new Date(appObject.getLong("finishedTime"));
				}
				
				String state = appObject.getString("state");
				if(state.equalsIgnoreCase("FINISHED")) {
					status = appObject.getString("finalStatus");
				}else {
					status = state;
				}

			} catch (Exception e) {
				e.printStackTrace();

				dataqualityJobRepository.updateJobStatusBySparkJobId(sparkJobId, "FAILED");
				continue;
			}
			// Only reached when parsing succeeded, because the catch block ends with continue.
			dataqualityJobRepository.updateJobBySparkJobId(sparkJobId, startTime, endTime, status);
		}

	}


	/**
	 * Marks SUBMMITED jobs as FAILED once they have waited longer than submitTimeout minutes since
	 * submission.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void updateTimeOutJobStatus(Integer submitTimeout) {
		try {
			// Waits ten seconds before querying. An interrupt only cuts the wait short.
			Thread.sleep(10 * 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		List<String> jobStatus = new ArrayList<>();
		jobStatus.add(JobStatus.SUBMMITED.toString());

		// 查询所有已提交的job
		List<JobPo> jobs = listJobByStatus(jobStatus);

		for (JobPo jobPo : jobs) {
			// submitTimeout is in minutes. For example, 5 gives 5 * 60 * 1000 = 300000 ms, so a
			// job submitted 301 seconds ago is failed and one submitted 299 seconds ago is left
			// alone.
			if (System.currentTimeMillis() - jobPo.getSubmitTime().getTime() > submitTimeout * 60 * 1000) {
				Integer jobId = jobPo.getId();
				logger.info("job :" + jobId + " 提交超时，任务标记为失败");
				dataqualityJobRepository.updateJobStatusByJobId(jobId, "FAILED");
			}

		}

	}

	@Override
	public List<JobPo> listJobByStatus(List<String> status) {
		try {
			return jobDao.listJobByStatus(status);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(500, "InternalServerError", "通过状态获取job列表失败");
		}
	}

	@Override
	public int countByTaskId(int taskId) {
		try {
			return jobDao.countByTaskId(taskId);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BaseException(500, "InternalServerError", e.getMessage());
		}

	}

	/**
	 * Builds a partial JobPo holding only the id, status and, when non-null, the Spark id, and
	 * passes it to the DAO's status update.
	 */
	@Override
	public void updateJobStatusByJobId(Integer jobId, String status, String sparkJobId) {
		JobPo jobPo = new JobPo();
		jobPo.setId(jobId);
		if (sparkJobId != null) {
			jobPo.setSparkJobId(sparkJobId);
		}
		jobPo.setStatus(status);
		jobDao.updateJobStatus(jobPo);

	}



	@Override
	public JobPo findLastJobByTaskId(Integer taskId) {

		return jobDao.findLastScheduleJobByTaskId(taskId);
	}

	@Override
	public void updateJobIgnoreNull(JobPo jobPo) {

		jobDao.updateJobWithoutNull(jobPo);

	}

	/**
	 * Writes the job's non-null fields, then, if a status was given, updates the owning task's job
	 * count and status in the same transaction.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void updateJobAndTask(JobPo jobPo) {

		jobDao.updateJobWithoutNull(jobPo);

		if (jobPo.getStatus() != null) {
			Integer taskId = null;
			// When the caller did not attach a task with an id, the task id is read from the
			// stored job row.
			if (jobPo.getDataqualityTask() == null || jobPo.getDataqualityTask().getId() == null) {
				taskId = jobDao.findById(jobPo.getId()).getDataqualityTask().getId();
			} else {
				taskId = jobPo.getDataqualityTask().getId();
			}

			taskService.updateJobCountAndStatus(taskId, jobPo.getStatus());
		}
	}

	@Override
	public List<JobPo> listByMergeId(Long mergeId) {

		return jobDao.listByMergeId(mergeId);
	}

	/**
	 * Re-runs a job under a fresh merge in the same batch: the job is rebound to the new merge,
	 * its times are cleared, it is set to SCHEDULED, and a queue entry for the new merge is pushed
	 * with the same schedule time.
	 */
	@Transactional(rollbackFor = Exception.class)
	@Override
	public void retryJob(Integer jobId) {
		try {
			Date scheduleTime = new Date();
			JobPo jobPo = jobDao.findById(jobId);

			// 获取所任务所在的批次的id
			Long batchId = jobPo.getMerge().getBatchId();


			// 构建批次对象

			DataqualityMergePO mergePO = new DataqualityMergePO();
			// The new merge is saved before the job references it and before it is queued, so both
			// point at a persisted merge row.
			mergePO.setBatchId(batchId);
			// 保存批次信息
			mergeRepository.save(mergePO);
			
			// 修改任务的批次信息
			jobPo.setMerge(mergePO);
			jobPo.setEndTime(null);
			jobPo.setScheduleTime(scheduleTime);
			jobPo.setStartTime(null);
			jobPo.setStatus(JobStatus.SCHEDULED.name());
			jobDao.updateJob(jobPo);

			DataqualityJobQueuePO po = new DataqualityJobQueuePO();

			po.setMerge(mergePO);
			po.setScheduleTime(scheduleTime);
			jobQueueService.push(po);

		} catch (Exception e) {

			logger.error(e.getMessage(), e);
			// Any failure is reported as RetryJobFailed; being an exception, it triggers the
			// rollbackFor rule and undoes the merge, job and queue writes.
			throw new BaseException(500, "RetryJobFailed", "Retry job failed");

		}
	}

	/**
	 * Writes the job's non-null fields and, if a status was given, updates the task, then the
	 * batch, then the group. The group status is set from the batch status just computed.
	 */
	@Override
	public void updateJobAndAssociatedResources(JobPo jobPo) {
		
		// 更新任务信息
		jobDao.updateJobWithoutNull(jobPo);

		if (jobPo.getStatus() != null) {
			
			TaskPo taskPo = jobPo.getDataqualityTask();
			DataqualityMergePO mergePO = jobPo.getMerge();
			
			// Task and merge come from the stored row whenever either one is missing on the
			// argument.
			if(taskPo == null || mergePO == null) {
				JobPo storedJob = jobDao.findById(jobPo.getId());
				taskPo = storedJob.getDataqualityTask();
				mergePO = storedJob.getMerge();
				
			}
			
//			更新task状态
			taskService.updateJobCountAndStatus(taskPo.getId(), jobPo.getStatus());


//			更新批次状态
			Long batchId = mergePO.getBatchId();
			String batchStatus = batchService.updateStatusByJobStatus(batchId);
			
//			更新组状态以及任务个数
			Long groupId = taskPo.getGroup().getId();
			GroupExeCountDto groupExecuteCount = jobGroupService.getGroupExecuteCount(groupId);
			jobGroupService.updateStatusAndCount(groupId, batchStatus, groupExecuteCount);
			
		}
		
	}



}
