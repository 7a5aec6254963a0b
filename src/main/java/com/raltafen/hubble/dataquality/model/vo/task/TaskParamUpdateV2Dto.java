/*
 * Request body pairing a list of selected function codes with a list of TaskParamUpdateVo
 * parameter values.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("任务参数")
public class TaskParamUpdateV2Dto {
    /**
     * Unlike TaskFuncVo's functions, this list has no initial value, so getFunctions returns null
     * unless a caller sets it.
     */
    @ApiModelProperty("功能")
    private List<Integer> functions;

    @ApiModelProperty("参数值")
    private List<TaskParamUpdateVo> params;

    public void setFunctions(List<Integer> functions) {
        this.functions = functions;
    }

    public void setParams(List<TaskParamUpdateVo> params) {
        this.params = params;
    }

    public List<Integer> getFunctions() {
        return functions;
    }

    public List<TaskParamUpdateVo> getParams() {
        return params;
    }
}
