/*
 * Repository for group system parameter values. Its composite key pairs a group with a task system
 * parameter, and rows are listed by group and updated in place by group and parameter id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.GroupSysParamValuePK;
import com.raltafen.hubble.common.po.jpa.GroupSysParamValuePo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface  GroupSysParamValueRepository extends JpaRepository<GroupSysParamValuePo, GroupSysParamValuePK> {
    /**
     * Filters by the group id inside the composite key.
     */
    List<GroupSysParamValuePo> getById_DpGroup_Id(Long groupId);

    /**
     * Changes only the value column of the row addressed by the key pair. It returns 0 when that
     * pair has no row, so a caller that needs the row to exist must check the result.
     */
    @Modifying
    @Query("update GroupSysParamValuePo g set g.value = :value where g.id.dpGroup.id = :groupId and g.id.dqTaskSysParam.id = :paramId ")
    int updateValueByGroupIdAndParamId(
            @Param(value = "groupId") Long groupId,
            @Param(value = "paramId") Integer paramId,
            @Param(value = "value") String value);
}
