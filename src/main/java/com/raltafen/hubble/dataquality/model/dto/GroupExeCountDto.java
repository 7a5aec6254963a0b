/*
 * Lombok-generated bean holding four nullable Integer counts (run, success, failure and exec) with
 * getters, setters and both constructors.
 */
package com.raltafen.hubble.dataquality.model.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class GroupExeCountDto {

    Integer runCount;

    Integer successCount;

    Integer failureCount;

    Integer execCount;
}
