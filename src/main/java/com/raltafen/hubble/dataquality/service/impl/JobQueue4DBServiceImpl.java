/*
 * Database-backed job queue. push saves an entry. pop reads the entry with the earliest schedule
 * time, deletes it and marks the matching merge's job and tasks as SUBMMITED from this host, all
 * in one transaction. empty always returns false, so callers can only detect an empty queue by pop
 * returning null.
 */
package com.raltafen.hubble.dataquality.service.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityJobQueueRepository;
import com.raltafen.hubble.common.po.jpa.DataqualityJobQueuePO;
import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.service.JobQueueService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.MergeService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
* 基于数据库实现的队列
*/
@Service
@Deprecated
public class JobQueue4DBServiceImpl implements JobQueueService<DataqualityJobQueuePO> {
    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private DataqualityJobQueueRepository dataqualityJobQueueRepository;
    @Autowired
    private MergeService mergeService;
    @Autowired
    private JobService jobService;

    private String runnerIP;

    public JobQueue4DBServiceImpl() throws UnknownHostException {
        // Resolved once at construction; an UnknownHostException here stops the bean from being
        // created.
        runnerIP = InetAddress.getLocalHost().getHostAddress();
    }

    @Transactional(rollbackFor = Exception.class, timeout = 50000)
    @Override
    public void push(DataqualityJobQueuePO msg) {
        dataqualityJobQueueRepository.save(msg);
    }

    @Override
    public boolean empty() {
        return false;
    }

    @Transactional
    @Override
    public DataqualityJobQueuePO pop() {
        // Page 0 of size 1 limits the query to the single earliest entry.
        Pageable pageable = new PageRequest(0,1);
        List<DataqualityJobQueuePO> pos = this.dataqualityJobQueueRepository.findFirstOrderByScheduleTime(pageable);
        if (pos != null && pos.size()>0){
            DataqualityJobQueuePO po = pos.get(0);
            logger.info("从队列消费到merge{}",po.getId());
            // Delete and merge update share the transaction, so a runtime exception from
            // updateJobAndTask rolls the deletion back and the entry stays queued.
            this.dataqualityJobQueueRepository.delete(po);
            //更新merge状态
            JobPo jobPo = new JobPo();
            jobPo.setSubmitTime(new Date());
            jobPo.setStatus(JobStatus.SUBMMITED.name());
            jobPo.setRunnerIP(runnerIP);//填入runnerIP
            // The queue entry's id is passed as the merge id.
            mergeService.updateJobAndTask(po.getId(), jobPo);
            return po;
        }
        return null;
    }

}
