/*
 * Reads one topic report's indicators a page at a time with a matching total, and checks for name
 * clashes among indicators.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>TRIndicatorRepository<br/>
 *
 */
@Repository
public interface TRIndicatorRepository extends JpaRepository<TopicReportIndicatorPo, Long>, JpaSpecificationExecutor<TopicReportIndicatorPo> {

    /**
     * MySQL LIMIT offset,count: page is a row offset, not a page number. For rows 11 to 20 at size
     * 10, pass page=10. Rows come newest first.
     */
    @Query(value = "SELECT * FROM dataquality_topic_report_indicator WHERE report_id=?1 ORDER BY create_time DESC LIMIT ?2,?3", nativeQuery = true)
    List<TopicReportIndicatorPo> listReportIndicator(@Param("id") Long id, @Param("page") Integer page, @Param("size") Integer size);

    /**
     * Total for the same report_id filter, independent of paging.
     */
    @Query(value = "SELECT count(*) FROM dataquality_topic_report_indicator WHERE report_id=?1", nativeQuery = true)
    Integer countReportIndicator(@Param("id") Long id);

    /**
     * Counts indicators with this name other than the one with this id, across all reports; zero
     * means no other indicator uses the name.
     */
    int countByIdNotAndName(Long topicReportIndicatorId, String topicReportIndicatorName);
}
