/*
 * Finds tasks by plan or by group, and counts the tasks that use a rule.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TaskPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * 数据质量子系统任务仓库。
 *
 */
public interface DataQualityTaskRepository extends JpaRepository<TaskPo, Long> {

    /**
     * Join through DataResPlanPO that returns the task the plan with this id points to.
     */
    @Query("select t from TaskPo t,DataResPlanPO d where t.id=d.taskPo and d.id=?1")
    TaskPo findOneByPlanId(Long id);

    /**
     * Derived count of the tasks that use a rule; 0 means the rule is unused.
     */
    Integer countByDataqualityRule_Id(Long id);

    /**
     * Native lookup of tasks by group_id.
     */
    @Query(value = "select * from dataquality_task where group_id=:groupId",nativeQuery = true)
    List<TaskPo> getTaskByGroupId(@Param("groupId")Long groupId);

}
