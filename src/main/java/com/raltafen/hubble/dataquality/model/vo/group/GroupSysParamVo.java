package com.raltafen.hubble.dataquality.model.vo.group;

import com.raltafen.hubble.dataquality.model.vo.task.TaskSysParamVo;

import io.swagger.annotations.ApiModel;

/**
 * 任务组的一个系统参数及其在该任务组中的取值: the same definition and value as a task's.
 */
@ApiModel("任务组系统参数")
public class GroupSysParamVo extends TaskSysParamVo {
}
