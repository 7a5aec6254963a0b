/*
 * Exposes the task-group REST endpoints under /groups. They create, edit, delete and list groups,
 * start or stop them, list a group's tasks, batches and batch jobs, kill a batch, read and update
 * group system parameters, and run a group immediately. Each handler delegates to the shared
 * JobGroupService and wraps the result in ResponseObject, ResponseList or BaseResponse. List
 * handlers build pagination metadata from a count obtained separately from the rows. Some
 * endpoints check preconditions in the controller before calling the service, such as requiring at
 * least one task before scheduling. The system-parameter update translates persistence exceptions
 * into BaseException codes.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.BaseResponse;
import cetc.chinacloud.co.onex.common.dto.Metadata;
import cetc.chinacloud.co.onex.common.dto.PaginationParam;
import cetc.chinacloud.co.onex.common.dto.ResponseList;
import cetc.chinacloud.co.onex.common.dto.ResponseObject;
import cetc.chinacloud.co.onex.common.dto.ResultSet;

import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;
import com.raltafen.hubble.dataquality.annotation.AuditLogging;
import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.JobStatus;
import com.raltafen.hubble.dataquality.config.OperationEnum;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.vo.group.BatchVo;
import com.raltafen.hubble.dataquality.model.vo.group.CreateGroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupSysParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupSysParamVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupVo;
import com.raltafen.hubble.dataquality.model.vo.group.UpdateGroupVo;
import com.raltafen.hubble.dataquality.model.vo.job.JobV2Vo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskV2Vo;
import com.raltafen.hubble.dataquality.service.JobGroupService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityExistsException;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.exception.ConstraintViolationException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务调度作业管理
 */
@RestController
@RequestMapping("/groups")
@Api(value = "任务组API")
public class GroupController {

    /**
     * Used only by nowRun, to record immediate-run requests, refusals and failures.
     */
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * The one service behind every endpoint here; the controller keeps no state of its own between
     * requests.
     */
    @Autowired
    private JobGroupService jobGroupService;

    /**
     * 创建组
     *
     * @param vo
     * @return
     */
    @RequestMapping(method = {RequestMethod.POST})
    @ApiOperation(value = "创建组")
    @ApiResponses({
            @ApiResponse(code = 409, message = "已存在同名任务组"),
            @ApiResponse(code = 500, message = "系统内部异常")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_CREATE, resourceId = "data", resourceName = "数据质量任务组id", resourceIdParamIndex = -1)
    public ResponseObject<Long> createGroup(@ApiParam(value = "创建任务组表单数据") @RequestBody CreateGroupVo vo) {
        // The caller receives the id of the newly created group as the response data.
        Long groupId = jobGroupService.createGroup(vo);
        return new ResponseObject<>(groupId);

    }


    /**
     * 删除任务组
     *
     * @param groupId
     * @return
     */
    @RequestMapping(value = "/{groupId}/delete", method = {RequestMethod.POST})
    @ApiOperation(value = "删除任务组")
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_DELETE, resourceName = "数据质量任务组id")
    public BaseResponse deleteGroup(@ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId) {
        // Any exception from the service propagates unchanged; the 200 response is built only
        // after deleteGroup returns normally.
        jobGroupService.deleteGroup(groupId);
        return new BaseResponse(HttpStatus.OK.value());
    }


    /**
     * 查看任务组
     *
     * @param groupIds
     * @param search
     * @param page
     * @param size
     * @return
     */
    @RequestMapping(method = {RequestMethod.GET})
    @ApiOperation(value = "查看任务组")
    public ResponseList<GroupVo> listGroups(
            @ApiParam(value = "任务组id数组") @RequestParam(required = false, value = "groupIds") List<Long> groupIds,
            @ApiParam(value = "查询参数(任务组名,表名)") @RequestParam(required = false, value = "search") String search,
            @ApiParam(value = "规则Id") @RequestParam(value = "ruleId", required = false) Integer ruleId,
            @ApiParam(value = "报告Id") @RequestParam(value = "reportId", required = false) Integer reportId,
            @ApiParam(value = "dataset_id") @RequestParam(value = "datasetId", required = false) Integer datasetId,
            @ApiParam(value = "数据源Id") @RequestParam(value = "dataSourceId", required = false) Integer dataSourceId,
            @ApiParam(value = "页码", required = true) @RequestParam("page") int page,
            @ApiParam(value = "页尺寸", required = true) @RequestParam("size") int size,
            @ApiParam(value = "排序字段") @RequestParam(required = false, value = "orderField") String orderField,
            @ApiParam(value = "顺序倒序") @RequestParam(required = false, value = "order") String order) {
        int count = 0;
        List<GroupVo> voList = null;
        // A null search is replaced by an empty string, so both query paths below always receive a
        // non-null search term.
        if (search == null) {
            search = "";
        }
        // 无任何过滤和排序条件时走简单查询
        if (StringUtils.isBlank(orderField) &&
                StringUtils.isBlank(order) && datasetId == null && reportId == null && ruleId == null && groupIds == null
                && dataSourceId == null) {

            // The simple path counts and lists by search alone. Unlike the filtered path, it
            // issues the list query even when the count is zero.
            count = jobGroupService.countGroup4Simple(search);
            voList = jobGroupService.listGroups4Simple(search, page, size);
            return new ResponseList<GroupVo>(new ResultSet(new Metadata(new PaginationParam(page, size, count)), voList));
        }


        // The count receives every filter plus the sort arguments, matching the later list call
        // except for page and size, so the total describes the same set that gets paged.
        count = jobGroupService.countGroup(groupIds, search, ruleId, reportId, datasetId, dataSourceId, orderField, order);
        // When nothing matches, an empty list is returned with the real count and the list query
        // is skipped. For example, count 0 with page 1 and size 10 yields PaginationParam(1, 10,
        // 0) and no rows.
        if (count <= 0) {
            return new ResponseList<GroupVo>(new ResultSet(new Metadata(new PaginationParam(page, size, count)), new ArrayList<>()));
        }

        voList = jobGroupService.listGroups(groupIds, search, ruleId, reportId, datasetId, dataSourceId, page, size, orderField, order);


        return new ResponseList<GroupVo>(new ResultSet(new Metadata(new PaginationParam(page, size, count)), voList));
    }


    /**
     * 根据id查询任务组详情
     *
     * @param groupId
     * @return
     */
    @RequestMapping(value = "/{groupId}", method = {RequestMethod.GET})
    @ApiOperation(value = "根据id查询任务组详情")
    @ApiResponses(
            @ApiResponse(code = 404, message = "任务组已不存在")
    )
    public ResponseObject<GroupVo> getGroupDetail(@ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId) {
        ResponseObject<GroupVo> response = new ResponseObject<>();
        // Whatever the service returns for this id, including null, is set as the response data
        // without further checks.
        GroupVo vo = jobGroupService.getGroupDetail(groupId);
        response.setData(vo);
        return response;
    }

    /**
     * 根据id查询任务组下的任务
     *
     * @param groupId
     * @return
     */
    @RequestMapping(value = "/{groupId}/tasks", method = {RequestMethod.GET})
    @ApiOperation(value = "根据id查询任务组下的任务")
    public ResponseList<TaskV2Vo> getTasksByGroup(@ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId, @ApiParam(value = "页码") @RequestParam(value = "page", required = true) int page, @ApiParam(value = "页尺寸") @RequestParam(value = "size", required = true) int size) {
        // The total is the size of the full, unpaged task list, while the rows come from a second,
        // paged call. The group's tasks are therefore read twice per request.
        int counts = jobGroupService.getTasksByGroup(groupId).size();
        List<TaskV2Vo> voList = jobGroupService.getTaskVOsByGroup(groupId, page, size);
        Metadata metadata = new Metadata(new PaginationParam(page, size, counts));
        return new ResponseList<TaskV2Vo>(new ResultSet(metadata, voList));
    }


    /**
     * 编辑任务组
     *
     * @param groupId
     * @param vo
     * @return
     */
    @RequestMapping(value = "/{groupId}/put", method = {RequestMethod.POST})
    @ApiOperation(value = "编辑任务组")
    @ApiResponses(
            @ApiResponse(code = 409, message = "errorCode=DuplicatedTaskSysParam, userMessage=任务组名称已存在;")
    )
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT, resourceName = "数据质量任务组id")
    public BaseResponse updateGroup(
            @ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId,
            @ApiParam(value = "编辑任务组表单数据") @RequestBody UpdateGroupVo vo
    ) {
        // No exception handling is added here; name conflicts and other service errors propagate
        // as thrown.
        jobGroupService.updateGroup(groupId, vo);
        return new BaseResponse(HttpStatus.OK.value());
    }


    /**
     * 启动/停止任务组
     *
     * @param groupId
     * @param status
     * @return
     */
    @RequestMapping(value = "/{groupId}/status/{status}/put", method = {RequestMethod.POST})
    @ApiOperation(value = "启动/停止任务组")
    @AuditLogging(
            domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP,
            operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_START, resourceName = "数据质量任务组id",
            properties = "{\"properties\":[{\"type\":\"operationRedefine\",\"source\":\"inputParameter\",\"index\":1,\"mappers\":[{\"running\":\"1042\",\"inactive\":\"1043\"}]}]}"
    )
    public BaseResponse updateGroupStatus(
            @ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId,
            @ApiParam(value = "任务状态", example = "running/inactive", required = true) @PathVariable("status") String status) {
        // Starting or stopping is refused with 400 NoTasks4Scheduling when the group has no tasks.
        // The check runs before updateGroupStatus, so an empty group's status is never changed.
        // The status path value is passed to the service as given.
        int taskNum = jobGroupService.getTasksByGroup(groupId).size();
        if (taskNum <= 0) {
            throw new BaseException(400, "NoTasks4Scheduling", "任务组下没有任务，不能启动或停止调度");
        }
        jobGroupService.updateGroupStatus(groupId, status);
        return new BaseResponse(HttpStatus.OK.value());
    }

    /**
     * 根据Id查询任务组执行的批次
     *
     * @param groupId
     * @param status
     * @param page
     * @param size
     * @return
     */
    @RequestMapping(value = "/{groupId}/batches", method = {RequestMethod.GET})
    @ApiOperation(value = "查看任务组下的批次信息")
    public ResponseList<BatchVo> listBatches(
            @ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId,
            @ApiParam(value = "状态:RUNNING/SUCCEEDED/FAILED/ALL") @RequestParam(value = "status", required = false, defaultValue = "ALL") String status,
            @ApiParam(value = "页码") @RequestParam(value = "page", required = false, defaultValue = "1") int page,
            @ApiParam(value = "页尺寸") @RequestParam(value = "size", required = false, defaultValue = "10") int size
    ) {

        // The refresh runs before listing and counting, so both the page and the total reflect the
        // refreshed batch statuses.
        jobGroupService.updateGroupsAndBatchStatus(groupId); //根据groupId刷新该group下的batch的状态
        // With no query parameters, status is "ALL", page is 1 and size is 10.
        List<DataqualityBatchPO> list = jobGroupService.listBatches(groupId, status, page, size);
        List<BatchVo> batchVoList = new ArrayList<>();
        // Each batch entity is reduced to its id, schedule time and status; no other entity fields
        // are exposed.
        for (DataqualityBatchPO batchPo : list) {
            Long batchId = batchPo.getId();
            Date scheduleTime = batchPo.getScheduleTime();
            String batchStatus = batchPo.getStatus();
            BatchVo batchVo = new BatchVo(batchId, scheduleTime, batchStatus);
            batchVoList.add(batchVo);
        }

        // The total uses the same status filter as the list but no paging, so it counts matching
        // batches across all pages.
        int counts = jobGroupService.batchsCountByGroupId(groupId, status);
        Metadata metadata = new Metadata(new PaginationParam(page, size, counts));
        return new ResponseList<>(new ResultSet(metadata, batchVoList));
    }

    /**
     * 根据id查看任务组的下的批次的作业详情
     *
     * @param batchId
     * @param isUpdate
     * @return
     */
    @RequestMapping(value = "/batches/{batchId}/jobs", method = {RequestMethod.GET})
    @ApiOperation(value = "查看任务组下的批次的作业信息")
    public ResponseList<JobV2Vo> listJobs(
            @ApiParam(value = "批次id", required = true) @PathVariable("batchId") Long batchId,
            @ApiParam(value = "是否刷新") @RequestParam("isUpdate") boolean isUpdate
    ) {

        // isUpdate is handed to the service unchanged; the handler itself does no refreshing.
        List<JobV2Vo> voList = jobGroupService.listJobVos(batchId, isUpdate);
        // Jobs of a batch are returned unpaged. Page and size are -1, and the total is the number
        // of jobs returned.
        Metadata metadata = new Metadata(new PaginationParam(-1, -1, voList.size()));
        return new ResponseList<JobV2Vo>(new ResultSet(metadata, voList));

    }

    /**
     * 终止任务组下的批次
     *
     * @param batchId
     * @return
     */
    @RequestMapping(value = "/batches/{batchId}/kill", method = {RequestMethod.POST})
    @ApiOperation(value = "终止任务组下的批次")
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_TERMINATE_TASK, resourceName = "批次id")
    public BaseResponse killBatch(@ApiParam(value = "批次id", required = true) @PathVariable("batchId") Long batchId) {
        // The handler returns 200 once killBatch returns without throwing; exceptions propagate as
        // thrown.
        jobGroupService.killBatch(batchId);
        return new BaseResponse(HttpStatus.OK.value());
    }


    /**
     * 获取任务组系统参数列表
     *
     * @param groupId
     * @return
     */
    @RequestMapping(value = "/{groupId}/sysparams", method = {RequestMethod.GET})
    @ApiOperation(value = "获取任务组系统参数列表")
    @ApiResponses({
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "INTERNAL_SERVER_ERROR")
    })
    public ResponseList<GroupSysParamVo> getGroupSysParams(@ApiParam(value = "任务id", required = true) @PathVariable("groupId") Long groupId) {
        List<GroupSysParamVo> sysParamVos = jobGroupService.getSysParams(groupId);
        int count = sysParamVos.size();
        // System parameters are returned unpaged, like the batch job list. For example, four
        // parameters give PaginationParam(-1, -1, 4).
        Metadata metadata = new Metadata(new PaginationParam(-1, -1, count));
        return new ResponseList<GroupSysParamVo>(new ResultSet<GroupSysParamVo>(metadata, sysParamVos));
    }

    /**
     * 更新任务组系统参数列表
     *
     * @param vos
     * @return
     */
    @RequestMapping(value = "/sysparams/put", method = {RequestMethod.POST})
    @ApiOperation(value = "更新任务组系统参数列表")
    @ApiResponses({
            @ApiResponse(code = HttpServletResponse.SC_INTERNAL_SERVER_ERROR, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = HttpServletResponse.SC_NOT_FOUND, message = "code=TaskNotExist,任务不存在;code=OjbectNotExist,任务或系统参数不存在;code=TaskSysParamNotExist,任务系统参数不存在"),
            @ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "code=TaskSysParamInvalid,任务系统参数值错误"),
            @ApiResponse(code = HttpServletResponse.SC_CONFLICT, message = "code=TaskSysParamExisted,任务系统参数已存在;code=DuplicatedTaskSysParam,任务系统参数重复;")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT_TASK_OTHER_INFO, resourceName = "数据质量任务组id")
    public BaseResponse updateGroupSysParams(@ApiParam(value = "任务组系统参数列表", required = true) @RequestBody List<GroupSysParamUpdateVo> vos) {
        try {
            // The whole list goes to the service in one call, and failures are translated into
            // BaseException codes by the catch clauses below.
            jobGroupService.updateSysParams(vos);
            return new BaseResponse(HttpStatus.OK.value());
        } catch (org.springframework.dao.DataIntegrityViolationException e) {
            // Only the direct cause is inspected. A ConstraintViolationException becomes 404
            // OjbectNotExist and an EntityExistsException becomes 409 TaskSysParamExisted. A null
            // or other cause falls through to 500 UpdateGroupSysParamsError carrying the exception
            // message.
            if (e.getCause() != null) {
                if (e.getCause() instanceof ConstraintViolationException) {
                    throw new BaseException(HttpStatus.NOT_FOUND.value(), "OjbectNotExist", "任务组或系统参数不存在");
                } else if (e.getCause() instanceof EntityExistsException) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "TaskSysParamExisted", "任务组系统参数已存在");
                }
            }

            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateGroupSysParamsError", e.getMessage());
        } catch (Exception e) {
            // A BaseException thrown from the previous catch clause does not reach this clause,
            // because a catch only handles exceptions from its try block. Here a BaseException
            // raised by the service is rethrown unchanged so its status and code survive, and
            // anything else is wrapped as 500.
            if (e instanceof BaseException) {
                throw e;
            } else {
                e.printStackTrace();
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateGroupSysParamsError", e.getMessage());
            }
        }
    }

    /**
     * 立即运行一次任务组
     *
     * @param groupId
     * @return
     */
    @RequestMapping(value = "/{groupId}/run-now", method = {RequestMethod.POST})
    @ApiOperation(value = "立即运行一次任务组")
    @ApiResponses({
            @ApiResponse(code = HttpServletResponse.SC_CONFLICT, message = "code=BatchInRunning,该任务組下有job正在运行中"),
            @ApiResponse(code = HttpServletResponse.SC_BAD_REQUEST, message = "code=NoTasks4Scheduling,任务组下没有任务,不能调度")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT_TASK_OTHER_INFO, resourceName = "数据质量任务组id")
    public ResponseObject<Long> nowRun(@ApiParam(value = "任务组id", required = true) @PathVariable("groupId") Long groupId) {
        try {
            // The schedule time is taken when the request arrives, before the checks, and is the
            // time later passed to submmitBatch.
            Date scheduleTime = new Date();
            logger.info("立即运行group{}", groupId);
            // First precondition: the group must have at least one task, otherwise 400
            // NoTasks4Scheduling is thrown.
            int taskNum = jobGroupService.getTasksByGroup(groupId).size();
            if (taskNum <= 0) {
                logger.info("该group:{}下没有task，放弃此次调度", groupId);
                throw new BaseException(400, "NoTasks4Scheduling", "任务组下没有任务,不能调度");
            }
            DataqualityGroupPO groupPO = jobGroupService.getGroup(groupId);
            // Second precondition: a group whose latest execution status equals "RUNNING" is
            // refused with 409 BatchInRunning. A null status passes, because equals is called on
            // the constant. If getGroup returns null, the resulting NullPointerException is caught
            // below and reported as 500.
            if (JobStatus.RUNNING.name().equals(groupPO.getLastestExecutionStatus())) {
                logger.info("group {} 未达到运行条件，此次任务不执行", groupId);
                throw new BaseException(409, "BatchInRunning", "该任务組下有job正在运行中");
            }
            jobGroupService.submmitBatch(groupId, scheduleTime);

            // The response carries the group id, not an id of the submitted batch.
            return new ResponseObject<>(groupId);
        } catch (BaseException e) {
            // BaseException is rethrown as is, so the 400 and 409 codes above reach the client
            // instead of being wrapped as 500.
            throw e;
        } catch (Exception e) {
            // SLF4J treats the trailing exception argument as the throwable, so its stack trace is
            // logged after groupId fills the placeholder.
            logger.error("group:{} 提交job失败", groupId, e);
            throw new BaseException(500, "InternalServerError", e.getMessage());
        }
    }
}
