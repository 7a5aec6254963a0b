/*
 * Repository for plan function rows, which are looked up and deleted through the id of their
 * associated plan.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityPlanFuncPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface  DataqualityPlanFuncRepository extends JpaRepository<DataqualityPlanFuncPo, Integer> {

    List<DataqualityPlanFuncPo> findByPlan_Id(Long planId);

    void deleteByPlan_Id(Long planId);

}
