package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemTaskInstancePo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>TRTaskInstanceRepository<br/>
 *
 */
@Repository
public interface TRTaskInstanceRepository extends JpaRepository<TopicReportIndicatorItemTaskInstancePo, Long>, JpaSpecificationExecutor<TopicReportIndicatorItemTaskInstancePo> {

}
