/*
 * Holds links between indicator items and tasks, with a bulk delete of every link under one
 * indicator and a lookup of links by task id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * <b>类名称：</b>TRIndicatorItemTaskRepository<br/>
 *
 */
@Repository
public interface TRIndicatorItemTaskRepository extends JpaRepository<TopicReportIndicatorItemTaskPo, Long>, JpaSpecificationExecutor<TopicReportIndicatorItemTaskPo> {
    /**
     * Finds the indicator through the item table: a link row is deleted when its item_id points at
     * an item whose indicator_id matches. Call this before the item delete for the same indicator.
     * Once the items are gone, no link matches and the links stay.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM dataquality_topic_report_indicator_item_task WHERE id IN ( SELECT DISTINCT(t.id) FROM dataquality_topic_report_indicator_item_task t LEFT JOIN dataquality_topic_report_indicator_item i ON t.item_id=i.id WHERE i.indicator_id=?1 )", nativeQuery = true)
    void deleteByIndicator(@Param("indicatorId") Long indicatorId);

    /**
     * Returns every link row for the task, or an empty list when it has none.
     */
    @Query(value = "SELECT * FROM dataquality_topic_report_indicator_item_task WHERE task_id = ?1", nativeQuery = true)
    List<TopicReportIndicatorItemTaskPo> getPoList(@Param("taskId") Integer taskId);
}
