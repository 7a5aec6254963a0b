/*
 * Builds the Spark submission parameters for a merge ID and writes job state to every job that
 * shares that merge ID. buildJobParameter uses only the merge's first task to resolve the rule,
 * the jar, the main class and the group, so that task stands for the whole merge. The jar is
 * checked on the local disk or on HDFS, chosen by the static SparkJobConfig.MASTER. Both update
 * methods list the merge's jobs through JobService and reuse one caller-supplied JobPo,
 * overwriting its id before each save.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.GroupSysParamValueRepository;
import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.dao.jpa.RuleDao;
import com.raltafen.hubble.common.dao.jpa.TaskDao;
import com.raltafen.hubble.common.po.jpa.GroupSysParamValuePo;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.common.po.jpa.RulePo;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.common.po.jpa.TaskSysParamPo;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.exception.JarNotFoundException;
import com.raltafen.hubble.dataquality.exception.RuleNotFoundException;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.MergeService;
import com.chinacloud.hubble.commoms.utils.hdfs.HdfsFileSystemProxy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.fs.Path;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class MergeServiceImpl implements MergeService {

	private Logger logger = LoggerFactory.getLogger(getClass());

	@Autowired
	private JobDao jobDao;
	@Autowired
	private TaskDao taskDao;
	@Autowired
	private RuleDao ruleDao;
	@Autowired
	private HdfsFileSystemProxy hdfsProxy;
	@Autowired
	private JobService jobService;
	@Autowired
	private GroupSysParamValueRepository sysParamValueRepository;

	/**
	 * Used only in yarn mode, where it is joined as hdfsUrl + jarDir + the rule's jar path with no
	 * separator added, so the configured values must carry their own slashes.
	 */
	@Value("${hdfs.url}")
	private String hdfsUrl;

	/**
	 * Prefixed directly to the rule's stored jar path in every mode.
	 */
	@Value("${spark.job.jar.dir}")
	private String jarDir;

	@Value("${spark.job.output.url}")
	private String outputUrl;

	@Value("${spark.job.output.table}")
	private String outputTable;

	@Value("${spark.job.output.username}")
	private String outputUserName;

	@Value("${spark.job.output.password}")
	private String outputPassword;

	/**
	 * Returns a map with two keys: "sparkConfig", holding the SparkJobConfig, and "extParmas",
	 * holding the group's system parameters. It throws RuleNotFoundException or
	 * JarNotFoundException from getJarPath. It lets through the BaseException raised when the
	 * group has no system parameters.
	 */
	@Override
	public Map<String, Object> buildJobParameter(Long mergeId)
			throws RuleNotFoundException, JarNotFoundException {

		SparkJobConfig sparkJobConfig = new SparkJobConfig();

		// 取合并中第一个任务实例的taskId
		Integer taskId = jobDao.getFirstTaskIdByMergeId(mergeId);
		TaskPo taskPo = taskDao.getTaskById(taskId);
		Long groupId = taskPo.getGroup().getId();
		long ruleId = taskPo.getDataqualityRule().getId();

		RulePo rulePo = ruleDao.getRuleById(ruleId);

		// getJarPath loads the rule again and throws if it is gone, so rulePo.getMainClass() on
		// the next line is only reached for an existing rule.
		String jarPath = getJarPath(ruleId);
		String mainClass = rulePo.getMainClass();

		sparkJobConfig.setMergeId(mergeId);// 不同表相关联的质量规则的时候的合并ID
		sparkJobConfig.setJarPath(jarPath);// 规则的jar包路径
		sparkJobConfig.setMainClass(mainClass);// 主类路径
		// The Spark main class receives the merge ID as its only argument, for example merge 7
		// gives args ["7"].
		sparkJobConfig.setArgs(new String[] { mergeId.toString() });
		HashMap<String, Object> params = new HashMap<>();
		params.put("sparkConfig", sparkJobConfig);
		// Consumers must read this key with the same spelling, "extParmas".
		params.put("extParmas", getSysParamsByParamValues(groupId));
		return params;
	}

	/**
	 * The same jobPo instance is saved once per job with only its id changed; after the loop it
	 * carries the last job's id, and an empty merge saves nothing.
	 */
	@Override
	public void updateJobAndTask(Long mergeId, JobPo jobPo) {
		List<JobPo> jobPos = jobService.listByMergeId(mergeId);
		for (JobPo jobInMerge : jobPos) {
			jobPo.setId(jobInMerge.getId());
			jobService.updateJobAndTask(jobPo);
		}
	}

	/**
	 * 取得任务组的系统参数
	 *
	 * @param groupId 任务组ID
	 * @return 系统参数
	 */
	private Map<String, String> getSysParamsByParamValues(Long groupId) {
		// Keys are parameter names, so two values with the same name keep the one read last; a
		// group with no values fails with a 404 BaseException instead of returning an empty map.
		Map<String, String> taskSysParams = new HashMap<>();
		List<GroupSysParamValuePo> pos = sysParamValueRepository
				.getById_DpGroup_Id(groupId);
		if (pos == null || pos.size() == 0) {
			throw new BaseException(HttpStatus.NOT_FOUND.value(),
					"SysParamNotExist", "系统参数不存在");
		}
		for (GroupSysParamValuePo po : pos) {
			TaskSysParamPo taskSysParamPo = po.getId()
					.getDqTaskSysParam();
			// Each value goes through getSparkSubmitConf, so memory settings arrive with their
			// unit attached.
			taskSysParams.put(taskSysParamPo.getName(), getSparkSubmitConf(
					taskSysParamPo, po.getValue()));
		}
		return taskSysParams;
	}

	/**
	 * Appends the parameter's unit only for spark.executor.memory and spark.driver.memory, matched
	 * ignoring case. For example a value "4" with unit "g" becomes "4g". Every other parameter is
	 * returned exactly as stored.
	 */
	private String getSparkSubmitConf(TaskSysParamPo taskSysParamPo,
			String confValue) {

		if (taskSysParamPo.getName()
				.compareToIgnoreCase("spark.executor.memory") != 0
				&& taskSysParamPo.getName()
				.compareToIgnoreCase("spark.driver.memory") != 0) {
			return confValue;
		}
		return confValue + taskSysParamPo.getUnit();
	}

	/**
	 * Resolves and verifies the jar location for a rule. local and standalone check the local file
	 * system; yarn checks HDFS. Any other mode logs an error and leaves isExists false. Every
	 * exception inside the try, including HDFS errors, surfaces as JarNotFoundException.
	 */
	public String getJarPath(long ruleId)
			throws RuleNotFoundException, JarNotFoundException {
		String jarPath = null;
		boolean isExists = false;
		RulePo rulePo = ruleDao.getRuleById(ruleId);
		if (rulePo == null) {
			logger.error("ruleId{} 所属的数据质量规则已被删除!", ruleId);
			throw new RuleNotFoundException("the rule " + ruleId + "not found");
		}
		try {
			if ("local".equalsIgnoreCase(SparkJobConfig.MASTER)
					|| "standalone"
							.equalsIgnoreCase(SparkJobConfig.MASTER)) {//本地模式
				jarPath = jarDir + rulePo.getJarPath();
				isExists = new File(jarPath).exists();
			} else if ("yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {//集群模式
				jarPath = new StringBuilder(hdfsUrl).append(jarDir)
						.append(rulePo.getJarPath()).toString();
				isExists = hdfsProxy.exists(new Path(jarPath));
			} else {
				logger.error("不支持的spark模式 {}!!", SparkJobConfig.MASTER);
			}
			if (!isExists) {
				// Jumps to the catch so that a missing jar and a failed check both end in the same
				// JarNotFoundException.
				throw new Exception();
			}
		} catch (Exception e) {
			throw new JarNotFoundException(
					"the jar for rule " + ruleId + "  not found");
		}
		return jarPath;
	}

	/**
	 * Same loop as updateJobAndTask, but each job is saved through
	 * updateJobAndAssociatedResources; tmpJobPo keeps the last job's id afterwards.
	 */
	@Override
	public void updateJobsInMerge(Long mergeId, JobPo tmpJobPo) {
		logger.info("更新mergeId {} 所属的job的状态", mergeId);
		List<JobPo> jobPos = jobService.listByMergeId(mergeId);
		for (JobPo jobInMerge : jobPos) {
			tmpJobPo.setId(jobInMerge.getId());
			jobService.updateJobAndAssociatedResources(tmpJobPo);
		}
	}

}
