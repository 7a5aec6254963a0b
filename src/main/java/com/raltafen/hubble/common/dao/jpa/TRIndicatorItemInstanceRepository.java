package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.TopicReportIndicatorItemInstancePo;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>TRIndicatorItemInstanceRepository<br/>
 *
 */
@Repository
public interface TRIndicatorItemInstanceRepository extends JpaRepository<TopicReportIndicatorItemInstancePo, Long>, JpaSpecificationExecutor<TopicReportIndicatorItemInstancePo> {

}
