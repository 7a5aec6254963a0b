package com.raltafen.hubble.dataquality.service.support;

import com.raltafen.hubble.common.dao.jpa.DataqualityGroupRepository;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;
import com.raltafen.hubble.common.po.jpa.TaskPo;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.TaskService;

import java.util.Date;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * ClassName: ScheduledJobFactory
 * Function: 定时任务作业工厂类，用于绑定任务和执行代码的组合
 */

public class ScheduledJobFactory implements Job {
    /**
     * Quartz creates this class, not Spring. The autowired fields below are filled only if the job
     * factory that builds the instance does Spring autowiring.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private TaskService taskService;
    @Autowired
    private JobGroupService groupService;
    @Autowired
    private DataqualityGroupRepository groupRepository;



    @Override
    public void execute(JobExecutionContext jobExecutionContext) throws JobExecutionException {


        // Taken before any lookup, so the submitted batch carries the time the trigger fired.
        Date scheduleTime = new Date();

        // A started task is stored under scheduleJob and gets one job per firing.
        TaskPo taskPo = (TaskPo) jobExecutionContext.getMergedJobDataMap().get("scheduleJob");
        if (taskPo != null) {
            taskService.submmitJob(taskPo.getId(), scheduleTime);
            return;
        }

        // The group in the job data map was stored when the job was scheduled. Only its id is
        // used, and the group is reloaded below to get its current execution status.
        DataqualityGroupPO groupPO = (DataqualityGroupPO) jobExecutionContext.getMergedJobDataMap().get("scheduleGroup");
        Long groupId= groupPO.getId();
        groupPO = groupRepository.findById(groupId);
        logger.info("======group:{}开始提交group",groupId);
        Integer taskNum = groupService.getTasksByGroup(groupId).size();
        // A group with no tasks is skipped without submitting a batch.
        if(taskNum<=0){
            logger.info("该group:{}下没有task，放弃此次调度",groupId);
            return;
        }
        try {
            // Skips submission while the group's last execution is still RUNNING, so one group
            // never has overlapping batches.
            if (!JobStatus.RUNNING.name().equals(groupPO.getLastestExecutionStatus())) {//添加最新执行状态值判定(常规周期执行Case)
                groupService.submmitBatch(groupId,scheduleTime);
            }else{
                logger.info("group {} 未达到运行条件，此次任务不执行",groupId);
            }
        } catch (Exception e) {
            logger.error("group:{} 提交job失败", groupId,e);
        }
    }
}
