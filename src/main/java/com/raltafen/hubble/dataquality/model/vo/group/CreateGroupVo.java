/*
 * Carries the task group name and cron string entered when creating a group. Neither field has a
 * validation constraint, so both may arrive null or blank and the receiver must handle that.
 */
package com.raltafen.hubble.dataquality.model.vo.group;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 用于新建任务组的表单
 */
@ApiModel("创建任务组表单")
public class CreateGroupVo {
    @ApiModelProperty("任务组名称")
    private String groupName;
    @ApiModelProperty("调度周期")
    private String cronStr;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCronStr() {
        return cronStr;
    }

    public void setCronStr(String cronStr) {
        this.cronStr = cronStr;
    }
}
