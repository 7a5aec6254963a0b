/*
 * Holds the computed figures for one check item: total and qualified record counts, a result
 * string and a unit code. These are the same four values that TopicItemInstanceDto carries.
 */
package com.raltafen.hubble.dataquality.model.dto;

import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
public class TopicReportItermCalResult {
    /**
     * The constructor order is totalCount, qualifiedCount, result, resultUnit; the two Long counts
     * can be swapped without a compile error.
     */
    private Long totalCount;
    private Long qualifiedCount;
    private String result;
    private Integer resultUnit;

    public Long getTotalCount() {
        return totalCount;
    }

    public Long getQualifiedCount() {
        return qualifiedCount;
    }

    public String getResult() {
        return result;
    }

    public Integer getResultUnit() {
        return resultUnit;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setQualifiedCount(Long qualifiedCount) {
        this.qualifiedCount = qualifiedCount;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultUnit(Integer resultUnit) {
        this.resultUnit = resultUnit;
    }
}
