/*
 * Maps HTTP requests under /tasks onto data-quality task operations. Almost all the work is
 * delegated to TaskService, with JobService, JobGroupService and TaskFuncService used for jobs,
 * groups and functions. Handlers keep no request state of their own: each converts path and query
 * values, calls a service and wraps any list in a ResponseList whose Metadata carries page, size
 * and total. Where nothing is paged, that Metadata uses -1 or fixed values. Write endpoints turn
 * database integrity failures into BaseException codes with HTTP statuses and let a BaseException
 * from a service pass through unchanged.
 */
package com.raltafen.hubble.dataquality.controller;

import cetc.chinacloud.co.onex.common.dto.BaseResponse;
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
import com.raltafen.hubble.dataquality.model.vo.DatasetVo;
import com.raltafen.hubble.dataquality.model.vo.DatasourceTaskVo;
import com.raltafen.hubble.dataquality.model.vo.group.GroupVo;
import com.raltafen.hubble.dataquality.model.vo.job.JobVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskFuncVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamInfo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskRuleVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskUpdateVo;
import com.raltafen.hubble.dataquality.model.vo.task.TaskVo;
import com.raltafen.hubble.dataquality.service.JobGroupService;
import com.raltafen.hubble.dataquality.service.JobService;
import com.raltafen.hubble.dataquality.service.StructuredDataService;
import com.raltafen.hubble.dataquality.service.TaskFuncService;
import com.raltafen.hubble.dataquality.service.TaskService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityExistsException;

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

@RestController
@RequestMapping("/tasks")
@Api(value = "任务API")
public class TaskController {
    /**
     * Spring injects these service references by field, and the controller only holds them. The
     * handlers call into these shared services and keep no per-request state in the controller.
     */
    @Autowired
    private TaskService taskService;
    @Autowired
    private JobService jobService;

    @Autowired
    private TaskFuncService taskFuncService;

    @Autowired
    private JobGroupService groupService;

    @Autowired
    StructuredDataService structuredDataService;

    /**
     * The logger is created per instance from getClass(), so it is named after the runtime class.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    @RequestMapping(method = RequestMethod.GET)
    @ApiOperation(value = "获取任务列表")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    public ResponseList<TaskRuleVo> getTasks(@ApiParam(
            value = "dataset_id",  required = false) @RequestParam(value = "datasetId", required = false) Integer datasetId,
                                        @ApiParam(
                                                value = "规则Id",  required = false) @RequestParam(value = "ruleId", required = false) Integer ruleId,
                                        @ApiParam(
                                                value = "报告Id",  required = false) @RequestParam(value = "reportId", required = false) Integer reportId,
                                        @ApiParam(
                                                value = "关键字",  required = false) @RequestParam(value = "keyword", required = false) String keyword,
                                        @ApiParam(
                                                value = "页码",  required = true) @RequestParam(value = "pageNo") Integer pageNo,
                                        @ApiParam(
                                                value = "页尺寸",  required = true) @RequestParam(value = "pageSize") Integer pageSize,
                                        @ApiParam(value = "数据源Id")@RequestParam(value = "dataSourceId",required = false) Integer dataSourceId){
        logger.info("keyword="+keyword);
       // A filter that is absent from the query reaches findTaskRule as null. The service builds
       // the whole paged ResponseList, so no Metadata is assembled here.
       return taskService.findTaskRule(datasetId, ruleId, reportId, keyword, pageNo, pageSize,dataSourceId);
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务详情")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=TaskNotExist,任务不存在")
    })
    public TaskRuleVo getTask(@ApiParam(
            value = "任务id",  required = true) @PathVariable("id") Integer id) {
        // The result of getTaskDetail is returned as is. The documented 404 TaskNotExist code for
        // an unknown id would come from the service, since nothing here checks the id.
        return taskService.getTaskDetail(id);
    }

    @RequestMapping(method = RequestMethod.POST)
    @ApiOperation(value = "创建任务")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 400, message = "code=taskNameExists,任务名称已存在;code=taskMismatchingRule,任务与规则插件支持的数据源类型不匹配;" +
                    "code=TaskSysParamInvalid,任务系统参数值错误"),
            @ApiResponse(code = 404, message = "code=OjbectNotExist,任务系统参数不存在;code=ruleNotExist,规则不存在"),
            @ApiResponse(code = 409, message = "code=DuplicatedTaskSysParam,任务系统参数重复;")

    })
    public BaseResponse create(@ApiParam(
            value = "任务表单数据",  required = true) @RequestBody TaskVo taskVo) {
        // The whole form is logged through its toString, so whatever that method prints ends up in
        // the log.
        logger.info("表单数据:{}",taskVo.toString());
        // The response starts as 200. On success, the new task id is carried as a string in
        // userMessage, so an id of 42 is returned as "42".
        BaseResponse response=new BaseResponse(HttpStatus.OK.value());
        try {
            Integer taskID=taskService.create(taskVo);
            response.setUserMessage(taskID+"");
        } catch (DataIntegrityViolationException e){
            // Only a Hibernate ConstraintViolationException cause maps to 404 OjbectNotExist. A
            // null cause or any other cause gives 500 CreateTaskSysParamsError with the exception
            // message.
            if (e.getCause()!=null&&e.getCause() instanceof ConstraintViolationException) {
                throw new BaseException(HttpStatus.NOT_FOUND.value(), "OjbectNotExist","任务或系统参数不存在");
            } else {
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "CreateTaskSysParamsError", e.getMessage());
            }
        } catch (Exception e) {
            // A BaseException raised by the service is rethrown so its own status and code
            // survive. Anything else is printed and wrapped as a 500 with code
            // UpdateTaskSysParamsError.
            if (e instanceof  BaseException){
                throw e;
            }else {
                e.printStackTrace();
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateTaskSysParamsError", e.getMessage());
            }
        }
        return response;
    }


    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    @ApiOperation(value = "修改任务")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP,operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT_TASK_INFO,resourceName = "数据质量任务id")
    public BaseResponse update(@ApiParam(
            value = "任务id",  required = true) @PathVariable String id, @ApiParam(
            value = "任务表单数据",  required = true) @RequestBody  TaskUpdateVo taskUpdateVo) {
        // The path id arrives as a String and is converted by Integer.valueOf. A non-numeric id
        // such as "abc" throws NumberFormatException before the service is called.
        taskService.update(Integer.valueOf(id),taskUpdateVo);
        return new BaseResponse(HttpStatus.OK.value());
    }

    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    @ApiOperation(value = "删除任务")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 409, message = "code=reportConflict,任务已被报告使用")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP,operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_DELETE_TASK,resourceName = "数据质量任务id")
    public ResponseObject delete(@ApiParam(
            value = "任务id",  required = true) @PathVariable("id") Integer id) {
        // The body echoes the requested id back to the caller. The documented 409 reportConflict
        // for a task that a report still uses would have to come from deleteV2.
        taskService.deleteV2(id);
        return new ResponseObject(id);
    }


    @RequestMapping(value = "/{id}/{status}", method = RequestMethod.PUT)
    @ApiOperation(value = "启动/停止任务")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    public void updateTaskStatus(@ApiParam(
            value = "任务id",  required = true) @PathVariable("id") Integer id, @ApiParam(
            value = "任务状态",  required = true) @PathVariable("status") String status) {
        // The status is compared exactly and case-sensitively. "running" goes to start and
        // "inactive" goes to pause, and each call also receives the status string. Any other
        // value, including "Running", gives 400 unsupportedType.
        if ("running".equals(status)) {
            taskService.start(id,status);
        } else if ("inactive".equals(status)) {
            taskService.pause(id,status);
        } else {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "unsupportedType", "不支持的操作类型");
        }
    }

    @RequestMapping(value = "/{id}/jobs", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务作业")
    @ApiResponses({
            @ApiResponse(code = 500, message = "InternalServerError"),
            @ApiResponse(code = 400, message = "TaskNotExist")
    })
    public ResponseList<JobVo> getTaskJobs(@ApiParam(
            value = "任务id",  required = true) @PathVariable("id") int taskId, @ApiParam(
            value = "是否立即从Yarn更新job状态") @RequestParam("isUpdate") boolean isUpdate, @ApiParam(
            value = "页码") @RequestParam("page") int page, @ApiParam(value = "页尺寸") @RequestParam("size") int size) {
        // The returned detail is discarded. Any error getTaskDetail raises for the id therefore
        // stops the request before jobs are counted or refreshed.
        taskService.getTaskDetail(taskId);
        // The total is counted before the page check, so even an invalid page reports the real job
        // count.
        int total = jobService.countByTaskId(taskId);
        // A page or size of zero or less skips listing entirely. For example, page=0, size=10 with
        // 7 jobs returns empty data whose Metadata still shows page 0, size 10 and total 7.
        if (page > 0 && size > 0) {
            // Job info is refreshed only when isUpdate is true and SparkJobConfig.MASTER equals
            // "yarn", ignoring case. The refresh runs before listJobByTaskId so the page reflects
            // it.
            if (isUpdate && "yarn".equalsIgnoreCase(SparkJobConfig.MASTER)) {
                taskService.updateRunningJobsInfo(taskId);
            }

            // The returned page is not checked against the total. A page past the end returns
            // whatever the service gives, alongside the unchanged total.
            List<JobVo> jobVos = jobService.listJobByTaskId(taskId, page, size);

            Metadata metadata = new Metadata(new PaginationParam(page, size, total));
            return new ResponseList<>(new ResultSet(metadata, jobVos));
        } else {
            return new ResponseList<>(new ResultSet(new Metadata(new PaginationParam(page, size, total)), new ArrayList<>()));
        }
    }

    @RequestMapping(value = "/datasets", method = RequestMethod.GET)
    @ApiOperation(value = "获取运行过任务的数据表")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    public ResponseList<DatasetVo> getTaskDatasets() {
        // The service returns all datasets in one list, and nothing here truncates it.
        List<DatasetVo> datasetVoList = taskService.getTaskDatasets();
        int count = datasetVoList.size();
        // The Metadata reports page 1 and size 1000 regardless of the request. The count is the
        // real list size, so it can exceed 1000 while all rows are still returned.
        Metadata metadata = new Metadata(new PaginationParam(1, 1000, count));
        return new ResponseList<>(new ResultSet(metadata, datasetVoList));
    }

    @RequestMapping(value = "/datasource/{id}", method = RequestMethod.GET)
    @ApiOperation(value = "获取和某个数据源关联的质量检测任务")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    public ResponseList<DatasourceTaskVo> getTasksByDatasourceId(@ApiParam(
            value = "数据源id",
            required = true) @PathVariable(value = "id") Integer datasourceId) {
        // The whole list for the datasource is returned unpaged.
        List<DatasourceTaskVo> datasourceTaskVoList = taskService.getTasksByDatasourceId(datasourceId);
        int count = datasourceTaskVoList.size();
        // A page and size of -1 mark the result as unpaged, and the count is simply the list size.
        Metadata metadata = new Metadata(new PaginationParam(-1, -1, count));
        return new ResponseList<>(new ResultSet(metadata, datasourceTaskVoList));
    }


    @RequestMapping(value = "/{id}/params/put", method = RequestMethod.POST)
    @ApiOperation(value = "更新任务参数")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=TaskNotExist,任务不存在;code=TaskParamNotExist,任务参数不存在;code=ruleNotExist,规则不存在"),
            @ApiResponse(code = 400, message =
                    "code=TaskParamInvalid,任务参数值错误;code=TaskParamDuplicated,任务参数重复")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP,operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT_TASK_PARAM,resourceName = "数据质量任务id")
    public BaseResponse updateTaskParams(@ApiParam(
            value = "任务id",  required = true) @PathVariable("id") Integer id, @ApiParam(
            value = "任务参数列表",  required = true) @RequestBody List<TaskParamUpdateVo> taskParamUpdateVos) {
        // No DataIntegrityViolationException branch exists here. Such a failure is wrapped like
        // any other non-BaseException error, as 500 UpdateTaskSysParamsError.
        try {
            taskService.updateTaskParams(id, taskParamUpdateVos);
        } catch (Exception e) {
            if (e instanceof  BaseException){
                throw e;
            }else {
                e.printStackTrace();
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateTaskSysParamsError", e.getMessage());
            }
        }
        return new BaseResponse(HttpStatus.OK.value());
    }

    @RequestMapping(value = "/sysparams", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务系统参数列表")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    public ResponseList<TaskSysParamVo> getTaskSysParams() {
        // All system parameter definitions come back in one unpaged list, described by -1/-1
        // metadata.
        List<TaskSysParamVo> taskSysParamVos = taskService.getTaskSysParams();
        int count = taskSysParamVos.size();
        Metadata metadata = new Metadata(new PaginationParam(-1, -1, count));
        return new ResponseList<>(new ResultSet(metadata, taskSysParamVos));
    }


    @RequestMapping(value = "/{id}/sysparams/put", method = RequestMethod.POST)
    @ApiOperation(value = "更新任务系统参数列表")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404, message = "code=TaskNotExist,任务不存在;code=OjbectNotExist,任务或系统参数不存在;code=TaskSysParamNotExist,任务系统参数不存在"),
            @ApiResponse(code = 400, message = "code=TaskSysParamInvalid,任务系统参数值错误"),
            @ApiResponse(code = 409, message = "code=TaskSysParamExisted,任务系统参数已存在;code=DuplicatedTaskSysParam,任务系统参数重复;")
    })
    @AuditLogging(domainEnum = DomainEnum.DATAQUALITY_TASK_GROUP,operationEnum = OperationEnum.DATAQUALITY_TASK_GROUP_EDIT_TASK_OTHER_INFO,resourceName = "数据质量任务id")
    public BaseResponse updateTaskSysParams(@ApiParam(
            value = "任务id",
            required = true) @PathVariable("id") Integer id, @ApiParam(
            value = "任务系统参数列表",
            required = true) @RequestBody List<TaskSysParamUpdateVo> taskSysParamUpdateVos) {
        // A BaseException from the service, such as TaskSysParamInvalid, reaches the second catch
        // clause and is rethrown unchanged.
        try {
            taskService.updateTaskSysParams(id, taskSysParamUpdateVos);
        } catch (DataIntegrityViolationException e) {
            // The cause decides the status. A ConstraintViolationException cause gives 404
            // OjbectNotExist, and an EntityExistsException cause gives 409 TaskSysParamExisted.
            if(e.getCause()!=null){
                if (e.getCause() instanceof ConstraintViolationException){
                    throw new BaseException(HttpStatus.NOT_FOUND.value(), "OjbectNotExist","任务或系统参数不存在");
                }else if (e.getCause() instanceof  EntityExistsException) {
                    throw new BaseException(HttpStatus.CONFLICT.value(), "TaskSysParamExisted","任务系统参数已存在");
                }
            }
            // Reached when the cause is null or of any other type, in which case the integrity
            // error becomes a 500 carrying its message.
            throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateTaskSysParamsError",e.getMessage());
        } catch (Exception e) {
            if (e instanceof  BaseException){
                throw e;
            }else {
                e.printStackTrace();
                throw new BaseException(HttpStatus.INTERNAL_SERVER_ERROR.value(), "UpdateTaskSysParamsError", e.getMessage());
            }
        }
        return new BaseResponse(HttpStatus.OK.value());
    }

    @RequestMapping(value = "/byIds", method = RequestMethod.GET)
    @ApiOperation(value = "根据任务id列表获取任务列表")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR")
    })
    public ResponseList<TaskRuleVo> getTasksByTaskIds(@ApiParam(
            value = "任务id列表,','分隔",  required = true) @RequestParam(value = "ids") String ids,
                                                      @ApiParam(
                                                              value = "页码",  required = true) @RequestParam(value = "pageNo") Integer pageNo,
                                                      @ApiParam(
                                                              value = "页尺寸",  required = true) @RequestParam(value = "pageSize") Integer pageSize){
        // String.split drops trailing empty pieces. So "1,2,3" gives three items, ",," gives none,
        // and "" gives one empty piece.
        String[] idsStr = ids.split(",");
        // split never returns null. For ids="" the one empty piece passes the length test, so it
        // is the isEmpty check that routes it to 400 TaskIdsEmpty; ",," fails on length 0.
        if (idsStr != null && idsStr.length >= 1 && !ids.isEmpty()) {
            List<Integer> taskIds = new ArrayList<>();
            for (int i = 0; i < idsStr.length; ++i) {
                // Pieces are parsed without trimming, and duplicates are kept in order. "1, 2"
                // fails on " 2", and "1,,2" fails on the empty middle piece, in both cases with
                // NumberFormatException rather than TaskIdsEmpty.
                taskIds.add(Integer.parseInt(idsStr[i]));
            }
            // Paging is applied by the service over the parsed id list, not here.
            return taskService.getTasksByTaskIds(taskIds, pageNo, pageSize);
        } else {
            throw new BaseException(HttpStatus.BAD_REQUEST.value(), "TaskIdsEmpty", "任务id列表为空");
        }
    }

    @RequestMapping(value = "/{id}/params", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务参数列表")
    @ApiResponses({
            @ApiResponse(code = 500, message = "INTERNAL_SERVER_ERROR"),
            @ApiResponse(code = 404,  message =
                    "code=TaskNotExist,任务不存在;code=OjbectNotExist,任务或系统参数不存在;code=TaskParamNotExist,任务参数不存在")
    })
    public ResponseList<TaskParamInfo> getTaskParams(@ApiParam(
            value = "任务id",  required = true) @PathVariable("id") Integer id) {
        // The documented 404 codes for a missing task or parameter would come from
        // getTaskParamsByTaskId. The list itself is returned unpaged.
        List<TaskParamInfo> taskParamInfos = taskService.getTaskParamsByTaskId(id);
        int count = taskParamInfos.size();
        Metadata metadata = new Metadata(new PaginationParam(-1, -1, count));
        return new ResponseList<>(new ResultSet(metadata, taskParamInfos));
    }

    @RequestMapping(value = "/run-now", method = RequestMethod.POST)
    @ApiOperation(value = "任务立即执行一次")
    public BaseResponse runJobNow(@ApiParam(value = "任务id", required = true)  @RequestParam Integer taskId){
         logger.info("外部调用，让任务立即运行一次");
         // The task id comes from the required query parameter taskId, not from the path. The job
         // is submitted with the current time as its Date.
         taskService.submmitJob(taskId,new Date());
         return new BaseResponse(HttpStatus.OK.value());
    }

    @RequestMapping(value = "/{id}/groups", method = RequestMethod.POST)
    @ApiOperation(value = "查询该任务所属的任务组")
    public ResponseList<GroupVo> getGroups(@ApiParam(value = "任务id", required = true) @PathVariable(value = "id") Integer taskId){
        // getTaskDetail runs first, so its errors for an unknown id stop the lookup. A task either
        // has one group id or none.
        Long groupId = taskService.getTaskDetail(taskId).getGroupId();
        // A null group id yields an empty list. Otherwise the single group's detail is wrapped in
        // an immutable one-element list, so the count is always 0 or 1.
        List<GroupVo> groups = groupId == null ? new ArrayList<>() : Collections.singletonList(groupService.getGroupDetail(groupId));
        return new ResponseList<>(new ResultSet(new Metadata(new PaginationParam(-1, -1, groups.size())), groups));
    }

    @RequestMapping(value = "/{id}/functions", method = RequestMethod.GET)
    @ApiOperation(value = "获取任务的公共功能")
    public ResponseObject<TaskFuncVo> getTaskFun(@ApiParam(value = "任务id", required = true) @PathVariable("id")Integer id) {
        // Whatever getFunsByTaskId returns, including null, is wrapped without any check.
        TaskFuncVo taskFuncVo = taskFuncService.getFunsByTaskId(id);
        return new ResponseObject<>(taskFuncVo);
    }


}
