/*
 * Derives a batch's status from the statuses of its jobs and stores it, and terminates a batch's
 * accepted or running jobs. Termination groups those jobs by Spark job id. In yarn mode it kills
 * each application and refreshes job records from YARN. In local mode it records each id as killed
 * and marks its jobs KILLED. The other two methods pass straight through to the batch repository.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityBatchRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityKilledJobRepository;
import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;
import com.raltafen.hubble.common.po.jpa.DataqualityKilledJobPO;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.service.BatchService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.chinacloud.hubble.commoms.utils.yarn.YarnRestfulTool;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 批次操作服务实现
*/
@Service
public class BatchServiceImpl implements BatchService{
    private Logger logger = LoggerFactory.getLogger(getClass());
    @Autowired
    private JobDao jobDao;
    @Autowired
    private YarnRestfulTool yarnRestfulTool;
    @Autowired
    private JobService jobService;

    @Autowired
    private DataqualityBatchRepository batchRepository;
    @Autowired
    private DataqualityKilledJobRepository killedJobRepository;
    @Transactional(rollbackFor = Exception.class, timeout = 50000)
    @Override
    public String updateStatusByJobStatus(Long batchId){
        List<JobPo> pos = this.jobDao.listByBatchId(batchId);
        List<String> status = pos.stream().map(e -> e.getStatus()).collect(Collectors.toList());
        // Checks run in priority order, so any failed, submit-failed or killed job makes the batch
        // FAILED even if others still run: [RUNNING, FAILED] gives FAILED, and [FINISHED, RUNNING]
        // gives RUNNING.
        String batchStatus = null;
        if (status == null) {
            return null;
        }else if (status.contains(JobStatus.FAILED.name()) || status.contains(JobStatus.SUBMMITFAILED.name()) || status.contains(JobStatus.KILLED.name())) {
            // 有失败任务，则批次执行状态为失败
            batchStatus = JobStatus.FAILED.name();
            this.batchRepository.updateStatus(batchId,batchStatus);
            logger.info("更新batch {} 状态为 {}",batchId, batchStatus);
        }else if (status.contains(JobStatus.SCHEDULED.name()) || status.contains(JobStatus.SUBMMITED.name()) || status.contains(JobStatus.ACCEPTED.name()) || status.contains(JobStatus.RUNNING.name())) {
            // 有运行中任务，则批次执行状态为运行中
            batchStatus = JobStatus.RUNNING.name();
            this.batchRepository.updateStatus(batchId,batchStatus);
            logger.info("更新batch {} 状态为 {}",batchId, batchStatus);
        }else if (status.contains(JobStatus.FINISHED.name()) || status.contains(JobStatus.SUCCEEDED.name())) {
            // 有完成任务，则批次执行状态为成功
            batchStatus = JobStatus.SUCCEEDED.name();
            this.batchRepository.updateStatus(batchId,batchStatus);
            logger.info("更新batch {} 状态为 {}",batchId, batchStatus);
        }else {
            // 状态不匹配
            return null;
        }
        // Returns null and writes nothing when no job status matches a listed value, including
        // when the batch has no jobs at all.
        return batchStatus;
    }

    @Override
    public void terminateBatch(Long batchId) {
        // Only ACCEPTED and RUNNING jobs are selected, so scheduled or merely submitted jobs are
        // left untouched here.
        List<JobPo> jobPos = jobDao.listByBatchIdAndStatus(batchId, Arrays.asList(JobStatus.ACCEPTED.toString(), JobStatus.RUNNING.toString()));
        // groupingBy throws NullPointerException on a null key, so every selected job needs a
        // Spark job id; several jobs can share one id and are handled together.
        Map<String, List<JobPo>> map = jobPos.stream()
                .collect(Collectors.groupingBy(JobPo::getSparkJobId));

         //yarn模式，调用kill接口
        if("yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
            // When MASTER matches neither "yarn" nor "local", the grouped jobs are fetched but
            // nothing is changed.
            for (String sparkJobId : map.keySet()) {
                try {
                    // A failed kill is only printed and the loop goes on, so the records are still
                    // refreshed from YARN for that id.
                    yarnRestfulTool.kill(sparkJobId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //更新job记录及关联的task资源等
                Long mergeId = map.get(sparkJobId).get(0).getMerge().getId();
                // The merge id comes from the first job in the group, so jobs sharing a Spark job
                // id are treated as one merge.
                jobService.updateJobFromYarn(sparkJobId, mergeId);
            }
        }

        //local模式，job的结束时间设置为当前时间
        if("local".equalsIgnoreCase(SparkJobConfig.MASTER)) {
            for (String sparkJobId : map.keySet()) {
                // 保存被kill的jobid
                DataqualityKilledJobPO po = new DataqualityKilledJobPO(sparkJobId, new Date());
                // The killed id is saved before any job of the group is updated.
                this.killedJobRepository.save(po);
                List<JobPo> jobPosInMerge = map.get(sparkJobId);
                for(JobPo jobPo: jobPosInMerge) {
                    jobPo.setStatus(JobStatus.KILLED.toString());
                    // Each job gets its own new Date(), so end times within a group can differ
                    // slightly.
                    jobPo.setEndTime(new Date());
                    jobService.updateJobAndAssociatedResources(jobPo);
                }
            }
        }
    }

    @Override
    public void updateStatus(Long batchId, String status) {
        this.batchRepository.updateStatus(batchId, status);
    }

    @Override
    public List<DataqualityBatchPO> listBatch(List<String> batchStatus) {
        return this.batchRepository.getBatchInStatus(batchStatus);
    }
}
