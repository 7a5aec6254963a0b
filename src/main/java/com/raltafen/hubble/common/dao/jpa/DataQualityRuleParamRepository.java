/*
 * Repository for data-quality rule parameters.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.RuleParamPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DataQualityRuleParamRepository extends JpaRepository<RuleParamPo,Long> {

    /**
     * Parameters of one rule, leaving out the listed types; for example, types [1] drops the
     * type-1 parameters.
     */
    List<RuleParamPo> getByDataqualityRule_IdAndTypeNotIn(Long ruleId,List<Integer> types);

}
