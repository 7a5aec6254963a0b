/*
 * Counts the task instances reached from one topic report instance through its indicator instances
 * and their item instances.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportInstancePo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>TRInstanceRepository<br/>
 *
 */
@Repository
public interface TRInstanceRepository extends JpaRepository<TopicReportInstancePo, Long>, JpaSpecificationExecutor<TopicReportInstancePo> {
    /**
     * Inner joins run from report instance to indicator instance to item instance to task
     * instance, so an indicator or item with no task instances adds nothing. For example, two item
     * instances with three and one task instances give 4. An unknown id gives 0.
     */
    @Query(value = "SELECT\n" +
            "count(1)\n" +
            "FROM\n" +
            "dataquality_topic_report_instance\n" +
            "INNER JOIN dataquality_topic_report_indicator_instance ON dataquality_topic_report_instance.id = dataquality_topic_report_indicator_instance.report_instance_id\n" +
            "INNER JOIN dataquality_topic_report_indicator_item_instance ON dataquality_topic_report_indicator_instance.id = dataquality_topic_report_indicator_item_instance.indicator_instance_id\n" +
            "INNER JOIN dataquality_topic_report_indicator_item_task_instance ON dataquality_topic_report_indicator_item_task_instance.item_instance_id = dataquality_topic_report_indicator_item_instance.id\n" +
            "WHERE\n" +
                "dataquality_topic_report_instance.id = :reportInstanceId", nativeQuery = true)
    Integer getTopicReportInstanceTaskCount(@Param("reportInstanceId") Long reportInstanceId);
}
