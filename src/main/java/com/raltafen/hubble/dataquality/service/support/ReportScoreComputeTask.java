/*
 * On the report.score.compute.schedule cron, fetches the ids of reports to score from
 * ReportService and hands them back to it for scoring.
 */
package com.raltafen.hubble.dataquality.service.support;

import com.raltafen.hubble.dataquality.service.ReportService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ReportScoreComputeTask {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    ReportService reportService;

    @Scheduled(cron = "${report.score.compute.schedule}")
    public void reportScore() {
        logger.info("报告评分任务启动");
        // The list is passed on unchanged, so which reports get scored is decided inside
        // ReportService.
        List<Integer> reportList =  reportService.getReportToCompute(null);
        reportService.conComputerReportScore(reportList);
        logger.info("报告评分任务启动");
    }
}
