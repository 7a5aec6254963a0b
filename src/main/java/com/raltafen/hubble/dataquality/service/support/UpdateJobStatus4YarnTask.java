/*
 * Holds two methods on the same spark.job.schedule cron. checkSubmitedJob passes the
 * spark.job.submit.timeout value to JobService.updateTimeOutJobStatus. checkStatus4RunningJob runs
 * only when SparkJobConfig.MASTER is yarn: it refreshes ACCEPTED and RUNNING jobs by their Spark
 * job ids, then updates each RUNNING batch and its group, feeding the status returned for the
 * batch into the group update. No order between the two methods is set.
 */
package com.raltafen.hubble.dataquality.service.support;

import com.raltafen.hubble.common.dao.jpa.DataqualityBatchRepository;
import com.raltafen.hubble.common.dao.jpa.DataqualityJobRepository;
import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.config.BatchStatus;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.model.dto.GroupExeCountDto;
import com.raltafen.hubble.dataquality.service.BatchService;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.JobService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class UpdateJobStatus4YarnTask {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private JobService jobService;
    @Autowired
    private BatchService batchService;
    @Autowired
    private DataqualityBatchRepository batchRepository;
    @Autowired
    private JobGroupService jobGroupService;
    @Autowired
    private DataqualityJobRepository jobRepository;

    @Value("${spark.job.submit.timeout}")
    private Integer submitTimeout;

    @Scheduled(cron = "${spark.job.schedule}")
    public void checkSubmitedJob(){
        // Runs regardless of SparkJobConfig.MASTER, unlike the yarn-only check below.
        jobService.updateTimeOutJobStatus(submitTimeout);
    }


    /**
     * 1、将所有批次下的job状态为ACCEPTED，RUNNING的统计出来设置为列表
     * 2、根据job的id列表，查询并更新所对应的job状态
     * 3、将状态信息更新到job表，batch表，group表
     */
    @Scheduled(cron = "${spark.job.schedule}")
    public void checkStatus4RunningJob(){
        // For any other master the method does nothing.
        if("yarn".equalsIgnoreCase(SparkJobConfig.MASTER)){
            List<String> sparkJobIds = new ArrayList<>();
            List<String> status = new ArrayList<>();
            status.add(JobStatus.ACCEPTED.toString());
            status.add(JobStatus.RUNNING.toString());
            List<JobPo> jobStatusRunning = jobRepository.findJobByStatus(status);
            // Grouping by Spark job id and taking the key set yields each id once, so several job
            // rows sharing one id appear once in the list sent to updateYarnJobStatus. The grouped
            // rows themselves are not used.
            Map<String, List<JobPo>> map = jobStatusRunning.stream().collect(Collectors.groupingBy(JobPo::getSparkJobId));//利用java8的新特性将job的ACCEPTED或者RUNNING状态数据分组
            for(String sparkJobId:map.keySet()){
                sparkJobIds.add(sparkJobId);
            }
            jobService.updateYarnJobStatus(sparkJobIds);                                    //更新job表状态

            // Batches are listed after the job update returns, so each batch update comes after
            // this pass's job status changes.
            List<String> batchStatusList = new ArrayList<>();
            batchStatusList.add(BatchStatus.RUNNING.toString());
            List<DataqualityBatchPO> dataqualityBatchPOS = batchService.listBatch(batchStatusList);
            for(DataqualityBatchPO batch:dataqualityBatchPOS){
                Long batchId = batch.getId();
                String batchStatus = batchService.updateStatusByJobStatus(batchId);                   // 更新批次状态
                // Several RUNNING batches in one group update that group once per batch, so the
                // last batch in list order sets its status for this pass.
                Long groupId = batchRepository.findGroupIdByBatchId(batchId);
                GroupExeCountDto groupExecuteCount = jobGroupService.getGroupExecuteCount(groupId);
                jobGroupService.updateStatusAndCount(groupId, batchStatus, groupExecuteCount);     // 更新分组表状态
            }
        }
    }
}
