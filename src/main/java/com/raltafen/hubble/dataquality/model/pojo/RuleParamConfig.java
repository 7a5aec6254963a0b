/*
 * Groups rule parameter metadata into three lists (superset, mark and custom), with Lombok
 * generating accessors, equals/hashCode, toString, both constructors and a builder.
 */
package com.raltafen.hubble.dataquality.model.pojo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class RuleParamConfig {
    private List<RuleParamMetadata> supersetParamList;
    private List<RuleParamMetadata> markParamList;
    private List<RuleParamMetadata> customParamList;
}
