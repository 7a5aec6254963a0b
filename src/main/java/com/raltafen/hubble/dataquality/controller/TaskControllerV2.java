/*
 * Exposes REST endpoints under v2/tasks that list tasks with optional filters, page through one
 * task's jobs, create a task, return one task's details and replace its parameters. Each handler
 * delegates to TaskService, and the job listing also takes counts and pages from JobService.
 * Service failures that are not already BaseException are rewrapped as BaseException with an HTTP
 * status and a code. The job listing can first ask TaskService to refresh running jobs, but only
 * when the caller requests it and the Spark master is configured as yarn.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.Metadata;
import cetc.chinacloud.co.onex.common.dto.PaginationParam;
import cetc.chinacloud.co.onex.common.dto.ResponseList;
import cetc.chinacloud.co.onex.common.dto.ResponseObject;
import cetc.chinacloud.co.onex.common.dto.ResultSet;

import com.raltafen.hubble.dataquality.annotation.AuditLogging;
import com.raltafen.hubble.dataquality.config.DomainEnum;
import com.raltafen.hubble.dataquality.config.OperationEnum;
import com.raltafen.hubble.dataquality.config.SparkJobConfig;
import com.raltafen.hubble.dataquality.exception.BaseException;
import com.raltafen.hubble.dataquality.model.vo.job.JobV2Vo;
import com.raltafen.hubble.dataquality.model.vo.task.CreateTaskVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamUpdateV2Dto;
import com.raltafen.hubble.dataquality.model.vo.task.TaskRuleVo;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.TaskService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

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
 * TaskControllerV2<br>
 * 任务相关接口, 包括任务作业查询与任务参数更新.
 */
@RestController
@RequestMapping("v2/tasks")
@Api(value = "任务API")
public class TaskControllerV2 {

    /**
     * Spring-injected; serves task lookups, creation, parameter updates and the running-job
     * refresh.
     */
    @Autowired
    private TaskService taskService;

    /**
     * Spring-injected; supplies the job count and job pages used only by getTaskJobs.
     */
    @Autowired
    private JobService jobService;

    /**
     * In the shown handlers only the keyword of a task search is logged.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * 分页查询任务列表, 可按数据集、规则、报告、关键字和数据源过滤.
     */
    @RequestMapping(method = RequestMethod.GET)
    @ApiOperation(value = "获取任务列表")
    @ApiResponses(@ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "INTERNAL_SERVER_ERROR"))
    public ResponseList<TaskRuleVo> getTasks(@ApiParam(value = "dataset_id") @RequestParam(value = "datasetId", required = false) Integer datasetId,
                                             @ApiParam(value = "规则Id") @RequestParam(value = "ruleId", required = false) Integer ruleId,
                                             @ApiParam(value = "报告Id") @RequestParam(value = "reportId", required = false) Integer reportId,
                                             @ApiParam(value = "关键字") @RequestParam(value = "keyword", required = false) String keyword,
                                             @ApiParam(value = "页码", required = true) @RequestParam(value = "pageNo") Integer pageNo,
                                             @ApiParam(value = "页尺寸", required = true) @RequestParam(value = "pageSize") Integer pageSize,
                                             @ApiParam(value = "数据源Id") @RequestParam(value = "dataSourceId", required = false) Integer datasourceId) {

        // The keyword is concatenated unconditionally, so a missing keyword logs as keyword=null.
        logger.info("keyword=" + keyword);
        // All filters pass through unchanged, nulls included, and paging and filtering are left to
        // the service; pageNo and pageSize are required, so Spring rejects a request that omits
        // them before this runs.
        return taskService.findTaskRule(datasetId, ruleId, reportId, keyword, pageNo, pageSize, datasourceId);
    }

    // 获取任务的作业列表, isUpdate为true表示是否需要去Yarn更新作业状态.
    // 请求示例:
    // v2/tasks/{id}/jobs?page=3&size=5&isUpdate=false
    @RequestMapping(value = "/{id}/jobs", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务作业")
    @ApiResponses({
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "InternalServerError"),
            @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "TaskNotExist")})
    public ResponseList<JobV2Vo> getTaskJobs(@ApiParam(value = "任务id", required = true) @PathVariable(value = "id") Integer taskId,
                                             @ApiParam(value = "是否立即从Yarn更新job状态") @RequestParam("isUpdate") boolean isUpdate,
                                             @ApiParam(value = "页码") @RequestParam(value = "page", required = false) Integer page,
                                             @ApiParam(value = "页尺寸") @RequestParam(value = "size", required = false) Integer size) {

        // The returned detail is discarded; if this call throws for an unknown task, nothing below
        // counts jobs or refreshes Yarn state.
        taskService.getTaskDetail(taskId);
        // Defaults apply when a paging parameter is absent: with neither given, page 1 of size
        // 10000 is requested; with page=3 and size=5 the request asks for the third block of five
        // jobs.
        Integer pageNumber = 1;
        Integer pageSize = 10000;
        if (null != page) {
            pageNumber = page;
        }
        if (null != size) {
            pageSize = size;
        }
        // Total is counted before the positivity check and before any refresh, so even a rejected
        // page reports the task's job count in its metadata.
        int total = jobService.countByTaskId(taskId);
        // A zero or negative page or size is not an error: for page=0 this branch is skipped and
        // the response at the bottom carries an empty list with the given page values echoed back.
        if (pageNumber > 0 && pageSize > 0) {
            // Both conditions must hold; the master comparison ignores case, so YARN and Yarn also
            // enable the refresh, while any other master skips it even when isUpdate is true.
            if (isUpdate && "yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
                taskService.updateRunningJobsInfo(taskId);
            }
            // Read after the refresh call, so the page is fetched only once any refresh has
            // returned.
            List<JobV2Vo> jobVos = jobService.listJobByTaskIdV2(taskId, pageNumber, pageSize);
            // Metadata echoes the requested page and size, not the number of jobs actually
            // returned.
            Metadata metadata = new Metadata(new PaginationParam(pageNumber, pageSize, total));
            return new ResponseList<>(new ResultSet<>(metadata, jobVos));
        }

        // Same envelope shape as a real page, so clients can still read the total when the page
        // values are invalid.
        return new ResponseList<>(new ResultSet<>(new Metadata(new PaginationParam(pageNumber, pageSize, total)),
                new ArrayList<>()));
    }

    /**
     * Creates a task from the form and returns its new id; the catch blocks below translate
     * failures into BaseException codes.
     */
    @RequestMapping(method = RequestMethod.POST)
    @ApiOperation(value = "创建任务")
    @ApiResponses({
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "code=taskNameExists,任务名称已存在;" +
                    "code=taskMismatchingRule,任务与规则插件支持的数据源类型不匹配;" +
                    "code=TaskSysParamInvalid,任务系统参数值错误"),
            @ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "code=groupNotExist," +
                    "任务组不存在;code=groupNotExist,任务组不存在"),
            @ApiResponse(code = HttpURLConnection.HTTP_CONFLICT, message = "code=DuplicatedTaskSysParam,任务系统参数重复;")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_CREATE_TASK,
            resourceId = "data", resourceName = "数据质量任务id", resourceIdParamIndex = -1)
    public ResponseObject<Integer> create(@ApiParam(value = "任务表单数据", required = true) @RequestBody CreateTaskVo createTaskVo) {
        try {
            Integer taskID = taskService.create(createTaskVo);
            return new ResponseObject<>(taskID);
        } catch (DataIntegrityViolationException e) {
            e.printStackTrace();
            // Only a DataIntegrityViolationException whose direct cause is Hibernate's
            // ConstraintViolationException maps to 404 with code OjbectNotExist; any other
            // integrity failure becomes 500 CreateTaskSysParamsError carrying the exception
            // message. The null check adds nothing beyond instanceof, which is already false for
            // null.
            if (e.getCause() != null && e.getCause() instanceof ConstraintViolationException) {
                // A BaseException thrown from this catch block is not caught by the later catch
                // (Exception) of the same try, so it reaches the caller directly.
                throw new BaseException(HttpStatus.NOT_FOUND.value(), "OjbectNotExist", "任务或系统参数不存在");
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "CreateTaskSysParamsError", e.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A BaseException from the service is rethrown unchanged so its own status and code
            // survive; anything else becomes a 500 with code UpdateTaskSysParamsError. The stack
            // trace is printed in both cases.
            if (ex instanceof BaseException) {
                throw ex;
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateTaskSysParamsError", ex.getMessage());
            }
        }
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务详情")
    @ApiResponses({
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "code=TaskNotExist,任务不存在")})
    public TaskRuleVo getTask(@ApiParam(value = "任务id", required = true) @PathVariable(value = "id") Integer id) {
        // Returns the service's object as is, not wrapped in ResponseObject as create and
        // updateTaskParams are.
        return taskService.getTaskDetail(id);
    }

    /**
     * POST on /{id}/params/put applies the body's parameter list to the task and answers with the
     * path id.
     */
    @RequestMapping(value = "/{id}/params/put", method = RequestMethod.POST)
    @ApiOperation(value = "更新任务参数")
    @ApiResponses({
            @ApiResponse(code = HttpURLConnection.HTTP_INTERNAL_ERROR, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = HttpURLConnection.HTTP_NOT_FOUND, message = "code=TaskNotExist,任务不存在;" +
                    "code=TaskParamNotExist,任务参数不存在;code=ruleNotExist,规则不存在"),
            @ApiResponse(code = HttpURLConnection.HTTP_BAD_REQUEST, message = "code=TaskParamInvalid,任务参数值错误;" +
                    "code=TaskParamDuplicated,任务参数重复")})
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP, operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT_TASK_PARAM,
            resourceName = "数据质量任务id")
    public ResponseObject<Integer> updateTaskParams(@ApiParam(value = "任务id", required = true) @PathVariable(value = "id") Integer id,
                                                    @ApiParam(value = "任务参数列表", required = true) @RequestBody TaskParamUpdateV2Dto taskParamUpdateVo) {
        try {
            taskService.updateTaskParamsV2(id, taskParamUpdateVo);
        } catch (Exception ex) {
            // With no DataIntegrityViolationException branch here, integrity failures are wrapped
            // as generic 500 errors; a BaseException is rethrown without printing its stack trace.
            if (ex instanceof BaseException) {
                throw ex;
            } else {
                ex.printStackTrace();
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateTaskSysParamsError", ex.getMessage());
            }
        }
        // Echoes the path id, since nothing from the update call is read.
        return new ResponseObject<>(id);
    }
}
