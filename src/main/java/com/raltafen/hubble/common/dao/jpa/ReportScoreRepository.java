package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityReportScorePO;

import java.util.Date;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

/**
 * <b>类名称：</b>ReportScoreRepository<br/>
 *
 */
@Repository
public interface ReportScoreRepository extends JpaRepository<DataqualityReportScorePO, Integer> {

    /**
     * Compares calendar days only, so any score evaluated on the same date as computeTime matches.
     * A second score on that day makes this single-result call throw.
     */
    @Query(value = "select d from DataqualityReportScorePO d where d.reportPo.id=?1 and DATE(d.evaluateTime) = DATE(?2)")
    DataqualityReportScorePO findByReportIdAndTime(Integer reportId, Date computeTime);

    /**
     * Half-open window from startTime up to but not including endTime, so a score at exactly
     * endTime falls into the next period.
     */
    @Query(value = "select d from DataqualityReportScorePO d where d.reportPo.id=?1 and "
            + "DATE_FORMAT(d.evaluateTime,'%Y-%m-%d %H:%i:%s') >= DATE_FORMAT(?2,'%Y-%m-%d %H:%i:%s') and "
            + "DATE_FORMAT(d.evaluateTime,'%Y-%m-%d %H:%i:%s') < DATE_FORMAT(?3,'%Y-%m-%d %H:%i:%s')")
    DataqualityReportScorePO findByReportIdAndPeriodTime(Integer reportId, Date startTime, Date endTime);

}
