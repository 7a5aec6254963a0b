/*
 * Lombok bean holding a nullable pass flag and an integer unit code; its API description says the
 * unit is null when the check fails.
 */
package com.raltafen.hubble.dataquality.model.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ItermCheckResultDto {

    @ApiModelProperty("是否合格")
    private Boolean isOk;

    @ApiModelProperty("若合格，则计算表达式包含的检查项单位是啥，不合格则为null")
    private Integer unit;

}
