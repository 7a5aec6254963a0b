/*
 * Repository for data-quality rules, with keyword search and lookup from a merge id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.RulePo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface DataQualityRuleRepository extends JpaRepository<RulePo,Long> {

    /**
     * The keyword matches anywhere in the name or the description.
     */
    @Query("select t from RulePo t where t.name like %:keyword% or t.description like %:keyword%")
    List<RulePo> getAllRules(@Param("keyword")String keyword);

    /**
     * Walks from job to task to rule. Each scalar subquery must return exactly one row for the
     * lookup to succeed.
     */
    @Query(value = "select * from dataquality_rule r where r.id = ( select  rule_id from dataquality_task  " +
            "where id =  (select task_id from dataquality_job where merge_id = :mergeId))",nativeQuery = true)
   RulePo getByMergeId(@Param("mergeId")Long mergeId);

}
