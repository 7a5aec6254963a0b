/*
 * Links one task id to the list of function codes chosen for it.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

@ApiModel("任务和功能的关联对象")
public class TaskFuncVo {
    @ApiModelProperty("任务ID")
    private Integer id;

    /**
     * Starts as an empty ArrayList, so getFunctions returns a usable list until setFunctions
     * replaces it, possibly with null.
     */
    @ApiModelProperty("选择的功能, 1: superset  2: mark")
    private List<Integer> functions = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public List<Integer> getFunctions() {
        return functions;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setFunctions(List<Integer> functions) {
        this.functions = functions;
    }
}
