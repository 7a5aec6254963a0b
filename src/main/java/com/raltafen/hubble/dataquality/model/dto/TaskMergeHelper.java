/*
 * Key that identifies a dataset id and rule prototype pair. equals and hashCode both use the two
 * fields, so instances can serve as hash keys that group entries by that pair. Changing a field
 * after insertion breaks lookup.
 */
package com.raltafen.hubble.dataquality.model.dto;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class TaskMergeHelper {
    private Integer dataSetId;
    private String rulePrototype;

    @Override
    public int hashCode() {
        return Objects.hash(this.getDataSetId(), this.getRulePrototype());
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null){
            return false;
        }
        // Uses an exact class comparison instead of instanceof, so a subclass instance never
        // equals a plain TaskMergeHelper.
        if(this.getClass() != obj.getClass()){
            return false;
        }
        TaskMergeHelper other = (TaskMergeHelper) obj;
        return Objects.equals(this.dataSetId, other.dataSetId)
                && Objects.equals(this.rulePrototype, other.rulePrototype);
    }
}
