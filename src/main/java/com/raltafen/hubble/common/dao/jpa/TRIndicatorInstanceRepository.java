/*
 * Counts indicator instances under one topic report instance, optionally narrowed by the qualified
 * and isImportant flags, using Spring Data derived queries.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorInstancePo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>TRIndicatorInstanceRepository<br/>
 *
 */
@Repository
public interface TRIndicatorInstanceRepository extends JpaRepository<TopicReportIndicatorInstancePo, Long>, JpaSpecificationExecutor<TopicReportIndicatorInstancePo> {
    /**
     * The underscore in TopicReportInstance_Id makes Spring Data follow the topicReportInstance
     * association and match its id.
     */
    Integer countByTopicReportInstance_Id(Long topicReportInstance_id);
    /**
     * Adds an exact match on qualified. In derived queries a null argument becomes an IS NULL
     * condition.
     */
    Integer countByTopicReportInstance_IdAndQualified(Long topicReportInstance_id, Integer qualified);
    Integer countByTopicReportInstance_IdAndIsImportant(Long topicReportInstance_id, Integer isImportant);
    Integer countByTopicReportInstance_IdAndIsImportantAndQualified(Long topicReportInstance_id, Integer isImportant, Integer qualified);

}
