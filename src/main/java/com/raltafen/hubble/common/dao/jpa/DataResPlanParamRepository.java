/*
 * Repository for plan parameters; a parameter with isPointer set holds a field id as its string
 * value.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResPlanPO;
import com.raltafen.hubble.common.po.jpa.DataResPlanParamPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 存储规则参数仓库
 *
 */
public interface DataResPlanParamRepository extends JpaRepository<DataResPlanParamPO,Long> {

    /**
     * Bulk delete of all parameters of the given plan.
     */
    @Modifying
    @Query("delete from DataResPlanParamPO where dataResPlanPO=?")
    void deletePlanParamsByPlan(DataResPlanPO planPO);

    @Query(value = "select p.* from data_res_plan_param p  where p.plan_id=?1",nativeQuery = true)
    List<DataResPlanParamPO> findParamsByPlanId(Long id);

    /**
     * Reverse lookup: the pointer parameters whose value is this field id, passed as a string to
     * match the value column.
     */
    @Query("select p from DataResPlanParamPO p where p.isPointer=1 and p.value=:dataResFieldId")
    List<DataResPlanParamPO> findPlanParams(@Param("dataResFieldId") String dataResFieldId);
}
