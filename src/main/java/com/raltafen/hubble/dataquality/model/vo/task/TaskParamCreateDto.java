package com.raltafen.hubble.dataquality.model.vo.task;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * A task parameter given on task creation, matched to the rule's parameter by its sequence
 * number.
 */
@ApiModel("任务参数创建对象")
public class TaskParamCreateDto {

    /**
     * Primitive int, so an omitted value reads as 0.
     */
    @ApiModelProperty("任务参数顺序值")
    private int seqNumber;

    @ApiModelProperty("任务参数值")
    private String value;

    public int getSeqNumber() {
        return seqNumber;
    }

    public void setSeqNumber(int seqNumber) {
        this.seqNumber = seqNumber;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Used when TaskVo.toString lists its params.
     */
    @Override
    public String toString() {
        return "TaskParamCreateDto{" +
                "seqNumber=" + seqNumber +
                ", value='" + value + '\'' +
                '}';
    }
}
