/*
 * Pairs a task id with its weight, both nullable Integers. @ConstructorProperties names the
 * two-argument constructor's parameters so bean-aware tools can build the object from properties.
 * The no-argument constructor serves filling through setters.
 */
package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;

public class TaskWeightInfoVo {
    @ApiModelProperty("任务ID")
    private Integer taskId;

    @ApiModelProperty("任务权重")
    private Integer taskWeight;

    public Integer getTaskId(){return taskId;}
    public Integer getTaskWeight(){return taskWeight;}
    public void setTaskId(Integer taskId){this.taskId=taskId;}
    public void setTaskWeight(Integer taskWeight){
        this.taskWeight=taskWeight;
    }


    @ConstructorProperties({"taskId","taskWeight"})
    public TaskWeightInfoVo(Integer taskId, Integer taskWeight) {
        this.taskId = taskId;
        this.taskWeight = taskWeight;
    }

    public TaskWeightInfoVo(){}

}
