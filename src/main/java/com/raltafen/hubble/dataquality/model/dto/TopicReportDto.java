/*
 * Extends the report summary with its list of indicators. Lombok's all-arguments constructor here
 * takes only indicatorDtos, because it leaves out inherited fields, so the summary values must be
 * set through the inherited setters.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.NoArgsConstructor;

import java.util.List;

@AllArgsConstructor
@NoArgsConstructor
public class TopicReportDto extends TopicReportPartDto {
    @ApiModelProperty("指标列表")
    private List<TopicIndicatorDto> indicatorDtos;

    public List<TopicIndicatorDto> getIndicatorDtos() {
        return indicatorDtos;
    }

    public void setIndicatorDtos(List<TopicIndicatorDto> indicatorDtos) {
        this.indicatorDtos = indicatorDtos;
    }
}
