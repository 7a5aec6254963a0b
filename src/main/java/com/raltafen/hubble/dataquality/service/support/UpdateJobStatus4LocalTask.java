/*
 * On the spark.job.schedule cron, when run.mode is not single and SparkJobConfig.MASTER is local,
 * fails in-flight jobs whose runner host is no longer registered as a hubble-dq-runner instance in
 * service discovery. Each firing reads discovery and the job table afresh and keeps no state
 * between runs.
 */
package com.raltafen.hubble.dataquality.service.support;

import com.raltafen.hubble.common.dao.jpa.DataqualityBatchRepository;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.service.BatchService;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.KilledJobService;
import com.raltafen.hubble.dataquality.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.client.ServiceInstance;
import org.springframework.cloud.client.discovery.DiscoveryClient;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class UpdateJobStatus4LocalTask {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private JobService jobService;
    @Autowired
    private KilledJobService killedJobService;
    @Autowired
    private DiscoveryClient discoveryClient;
    @Value("${spark.job.submit.timeout}")
    private Integer submitTimeout;
    @Autowired
    private BatchService batchService;
    @Autowired
    private DataqualityBatchRepository batchRepository;
    @Autowired
    private JobGroupService jobGroupService;
    @Value("${run.mode}")
    private String runMode;

    @Scheduled(cron = "${spark.job.schedule}")
    public void statusCheck(){
        // In single mode the check is skipped entirely, before discovery or the job table is
        // touched.
        if("single".equalsIgnoreCase(runMode)){
            return;
        }
        if("local".equalsIgnoreCase(SparkJobConfig.MASTER)){
            // Runners are matched by host string, so a job's runner IP must be recorded in the
            // same form in which the discovery client reports hosts.
            List<ServiceInstance> instances = discoveryClient.getInstances("hubble-dq-runner");
            List<String> hosts = null;
            if(instances != null){
                hosts = instances.stream().map(e -> e.getHost()).collect(Collectors.toList());
            }
            logger.info("======检测可用的hubble-dq-runner节点:{}", Utils.mkString(hosts,","));
            // Only these three states count as in flight.
            List<String> jobStatus = new ArrayList<>();
            jobStatus.add(JobStatus.SUBMMITED.toString());
            jobStatus.add(JobStatus.ACCEPTED.toString());
            jobStatus.add(JobStatus.RUNNING.toString());
            List<JobPo> jobs = jobService.listJobByStatus(jobStatus);
            logger.info("======开始检查job状态,检查个数：" + jobs.size());
            for (JobPo job : jobs) {
                // With no runners registered, every listed job is failed. Otherwise a job survives
                // only if its runner IP appears exactly in the host list, so a runner that has
                // left discovery fails all its jobs at the next check.
                if (hosts.size() == 0 || !hosts.contains(job.getRunnerIP())) {
                    // A fresh JobPo carries only the id, end time and FAILED status into the
                    // update.
                    JobPo failedJob = new JobPo();
                    failedJob.setId(job.getId());
                    failedJob.setEndTime(new Date());
                    failedJob.setStatus(JobStatus.FAILED.toString());
                    jobService.updateJobAndAssociatedResources(failedJob);
                }
            }
        }
    }
}
