/*
 * Holds the outcome of checking one report indicator: a qualification code and a result string.
 * Its annotation gives the codes as 0 qualified, 1 unqualified and 2 unknown, but the class
 * accepts any Integer, including null.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class TopicReportIndicatorCalResult {
    @ApiModelProperty("是否合格：0-合格  1-不合格 2-未知")
    private Integer isQualified;
    @ApiModelProperty("检查结果")
    private String result;

    public void setIsQualified(Integer isQualified) {
        this.isQualified = isQualified;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getIsQualified() {
        return isQualified;
    }

    public String getResult() {
        return result;
    }
}
