/*
 * Lombok bean pairing a task id with its score, both as nullable boxed values.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class TaskLastestScore {

    @ApiModelProperty("任务ID")
    private Integer taskId;

    @ApiModelProperty("任务分数")
    private Float taskScore;

}
