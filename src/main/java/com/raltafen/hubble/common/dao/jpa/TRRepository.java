/*
 * Supports listing and inspecting topic reports. It offers keyword search with paging in either
 * creation order, counts of instances and linked tasks, the newest instance id, the task group ids
 * a report uses, and an update of the last compute time. The search queries walk the report,
 * indicator, item, item-task link and task tables, so a keyword found in any of those names finds
 * the report. listReportDESC, listReportASC and countReport share that filter, so a page and its
 * total agree.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportPo;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * <b>类名称：</b>TRRepository<br/>
 *
 */
@Repository
public interface TRRepository extends JpaRepository<TopicReportPo, Long>, JpaSpecificationExecutor<TopicReportPo> {

    /**
     * LEFT JOINs keep reports that have no indicators, items or tasks. The inner DISTINCT id
     * subquery collapses the many joined rows per report to one before ordering. %?1% wraps the
     * keyword in wildcards, and LIMIT ?2,?3 takes a row offset, then a row count.
     */
    @Query(value = "SELECT * FROM dataquality_topic_report WHERE id IN( SELECT DISTINCT(t1.id) FROM dataquality_topic_report t1 LEFT JOIN dataquality_topic_report_indicator t2 ON t1.id=t2.report_id LEFT JOIN dataquality_topic_report_indicator_item t3 ON t2.id=t3.indicator_id LEFT JOIN dataquality_topic_report_indicator_item_task t4 ON t3.id=t4.item_id LEFT JOIN dataquality_task t5 ON t4.task_id=t5.id WHERE t1.`name` LIKE %?1% OR t2.`name` LIKE %?1% OR t3.`name` LIKE %?1% OR t5.`name` LIKE %?1% ) ORDER BY create_time DESC LIMIT ?2,?3", nativeQuery = true)
    List<TopicReportPo> listReportDESC(@Param("keyword") String keyword, @Param("page") Integer page, @Param("size") Integer size);

    /**
     * Same filter and paging as listReportDESC, but oldest first.
     */
    @Query(value = "SELECT * FROM dataquality_topic_report WHERE id IN( SELECT DISTINCT(t1.id) FROM dataquality_topic_report t1 LEFT JOIN dataquality_topic_report_indicator t2 ON t1.id=t2.report_id LEFT JOIN dataquality_topic_report_indicator_item t3 ON t2.id=t3.indicator_id LEFT JOIN dataquality_topic_report_indicator_item_task t4 ON t3.id=t4.item_id LEFT JOIN dataquality_task t5 ON t4.task_id=t5.id WHERE t1.`name` LIKE %?1% OR t2.`name` LIKE %?1% OR t3.`name` LIKE %?1% OR t5.`name` LIKE %?1% ) ORDER BY create_time ASC LIMIT ?2,?3", nativeQuery = true)
    List<TopicReportPo> listReportASC(@Param("keyword") String keyword, @Param("page") Integer page, @Param("size") Integer size);

    /**
     * Counts distinct matching reports with the list queries' filter and no LIMIT, giving the
     * total for pagination.
     */
    @Query(value = "SELECT COUNT(*) FROM dataquality_topic_report WHERE id IN( SELECT DISTINCT(t1.id) FROM dataquality_topic_report t1 LEFT JOIN dataquality_topic_report_indicator t2 ON t1.id=t2.report_id LEFT JOIN dataquality_topic_report_indicator_item t3 ON t2.id=t3.indicator_id LEFT JOIN dataquality_topic_report_indicator_item_task t4 ON t3.id=t4.item_id LEFT JOIN dataquality_task t5 ON t4.task_id=t5.id WHERE t1.`name` LIKE %?1% OR t2.`name` LIKE %?1% OR t3.`name` LIKE %?1% OR t5.`name` LIKE %?1% )", nativeQuery = true)
    Integer countReport(@Param("keyword") String keyword);

    /**
     * Number of instance rows stored for the report; 0 when there are none.
     */
    @Query(value = "SELECT COUNT(*) FROM dataquality_topic_report_instance WHERE report_id = ?1", nativeQuery = true)
    Integer countReportHistory(Long id);

    /**
     * Reaches items through the item table's own report_id, not through indicators. A task linked
     * to two items counts twice.
     */
    @Query(value = "SELECT count(*) FROM dataquality_topic_report_indicator_item_task WHERE item_id IN (SELECT id FROM dataquality_topic_report_indicator_item WHERE report_id=?1)", nativeQuery = true)
    Integer countTask(@Param("reportId") Long id);

    /**
     * The newest instance by create_time. Returns null when the report has no instances, so
     * callers must handle a null Long.
     */
    @Query(value = "SELECT id FROM dataquality_topic_report_instance WHERE report_id=?1 ORDER BY create_time DESC LIMIT 1", nativeQuery = true)
    Long getLatestHistoryId(@Param("reportId") Long reportId);

    /**
     * Because of the LEFT JOINs, an item with no task link, or a link to a missing task, adds a
     * null group id, so the list can contain null.
     */
    @Query(value = "select distinct dataquality_task.group_id from dataquality_topic_report_indicator_item LEFT JOIN dataquality_topic_report_indicator_item_task ON dataquality_topic_report_indicator_item.id = dataquality_topic_report_indicator_item_task.item_id LEFT JOIN dataquality_task ON dataquality_topic_report_indicator_item_task.task_id = dataquality_task.id where dataquality_topic_report_indicator_item.report_id=:topicReportId", nativeQuery = true)
    List<Integer> getTopicReportTaskGroupIds(@Param("topicReportId") Long topicReportId);

    /**
     * Derived query that loads the reports whose ids are in the list, with DISTINCT removing
     * duplicates.
     */
    List<TopicReportPo> findDistinctByIdIn(List<Long> reportIds);

    /**
     * Writes only last_compute_time through a native UPDATE, so a TopicReportPo already loaded
     * keeps its old value in memory. It opens its own transaction if the caller has none.
     */
    @Modifying
    @Transactional
    @Query(value = "update dataquality_topic_report set last_compute_time=:lastComputeTime WHERE id=:topicReportId", nativeQuery = true)
    void updateCalTime(@Param("topicReportId") Long topicReportId, @Param("lastComputeTime") Date lastComputeTime);
}
