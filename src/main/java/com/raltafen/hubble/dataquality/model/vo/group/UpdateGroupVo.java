/*
 * Carries the new name and cron string for updating a task group, with Lombok generating accessors
 * and constructors whose all-argument form takes groupName then cronStr.
 */
package com.raltafen.hubble.dataquality.model.vo.group;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@Setter
@Getter
@NoArgsConstructor
public class UpdateGroupVo {
    @ApiModelProperty("任务组名称")
    private String groupName;
    @ApiModelProperty("调度周期")
    private String cronStr;
}
