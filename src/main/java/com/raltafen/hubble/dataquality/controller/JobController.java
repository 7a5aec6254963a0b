/*
 * Exposes one endpoint under /jobs that retries a job by its id, delegating the work to JobService
 * and recording the action through the audit-logging annotation.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.ResponseObject;

import com.raltafen.hubble.common.dao.jpa.JobDao;
import com.raltafen.hubble.dataquality.annotation.AuditLogging;
import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.OperationEnum;
import com.raltafen.hubble.dataquality.service.JobService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务调度作业管理
 */
@RestController
@RequestMapping(value = "/jobs")
@Api(value = "作业API")
public class JobController {

    @Autowired
    private JobDao jobDao;

    @Autowired
    private JobService jobService;

    /**
     * 重试作业
     *
     * @param jobId
     * @return
     */
    @RequestMapping(value = "/{jobId}/retry", method = {RequestMethod.POST})
    @ApiOperation(value = "重试作业")
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_RETRY_TASK, resourceName = "作业id")
    public ResponseObject retryJob(@ApiParam(value = "作业id", required = true) @PathVariable("jobId") Integer jobId) {
        // Retry is delegated entirely. Once the service returns without throwing, the response
        // echoes the path jobId in an untyped ResponseObject.
        jobService.retryJob(jobId);
        return new ResponseObject(jobId);
    }


}
