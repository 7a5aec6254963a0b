/*
 * Repository for topic report indicator items, with CRUD and specification queries plus a bulk
 * delete of every item under one indicator.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemPo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * <b>类名称：</b>TRIndicatorItemRepository<br/>
 *
 */
@Repository
public interface TRIndicatorItemRepository extends JpaRepository<TopicReportIndicatorItemPo, Long>, JpaSpecificationExecutor<TopicReportIndicatorItemPo> {

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM dataquality_topic_report_indicator_item WHERE indicator_id = ?1", nativeQuery = true)
    void deleteByIndicator(@Param("indicatorId") Long indicatorId);
}
