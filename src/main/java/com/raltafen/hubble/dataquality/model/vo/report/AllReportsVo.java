/*
 * Carries a single match flag. It is a primitive boolean, so it reads as false when a request
 * omits it or the setter is never called.
 */
package com.raltafen.hubble.dataquality.model.vo.report;

import io.swagger.annotations.ApiModelProperty;

public class AllReportsVo {

    @ApiModelProperty("是否自动为已有的质量报告添加未选择的任务")
    private boolean match;




    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }
}
