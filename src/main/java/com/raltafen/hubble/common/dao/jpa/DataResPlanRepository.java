/*
 * Repository for storage plans, looked up by task, by rule or by name.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResPlanPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface DataResPlanRepository extends JpaRepository<DataResPlanPO,Long> {
    /**
     * All plans of one task; the rule and name lookups below follow the same pattern.
     */
    @Query("select p from DataResPlanPO p where p.taskPo.id=?1")
    List<DataResPlanPO> findAllByTaskId(Integer taskId);

    @Query("select p from DataResPlanPO p where p.rulePo.id=?1")
    List<DataResPlanPO> findAllByRuleId(long ruleId);

    @Query("select p from DataResPlanPO p where p.name=?1")
    List<DataResPlanPO> findAllByName(String name);
}
