package com.raltafen.hubble.dataquality.service;

import cetc.chinacloud.co.onex.common.dto.ResponseList;

import com.raltafen.hubble.common.po.jpa.JobPo;
import com.raltafen.hubble.dataquality.model.vo.TimeVo;
import com.raltafen.hubble.dataquality.model.vo.report.AllReportsVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportBackVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportDetailV2VO;
import com.raltafen.hubble.dataquality.model.vo.report.ReportHistoryVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportInfoV2Vo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportInfoVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportResultVo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportV2Vo;
import com.raltafen.hubble.dataquality.model.vo.report.ReportVo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 质量报告服务接口
 *
 */
public interface ReportService {

    /**
     * 创建报告
     *
     * @param inReport
     * @return
     */
    ReportBackVo create(ReportInfoVo inReport);

    /**
     * V2 create returns only an Integer id, while create returns a ReportBackVo.
     */
    Integer createV2(ReportInfoV2Vo vo);

    /**
     * 获取报告列表
     *
     * @param keyword
     * @param dataSetId
     * @param page
     * @param pageSize
     * @return
     */
    ResponseList<ReportVo> getReports(String keyword, Integer dataSetId, int page, int pageSize);

    /**
     * V2 listing with the same keyword, dataSetId and paging filters as getReports.
     */
    ResponseList<ReportV2Vo> getReportsV2(String keyword, Integer dataSetId, int page, int pageSize);


    /**
     * 获取报告详细信息
     *
     * @param reportId
     * @param date
     * @return
     */
    ReportBackVo getReport(String reportId, String date);

    /**
     * This method keys reports by a String id, while updateV2 takes an Integer id.
     */
    ReportInfoVo  update(String reportId, ReportInfoVo inReport);

    void updateV2(Integer id, ReportInfoV2Vo vo);

    void delete(String reportId);

    /**
     * reportId is a primitive int, so null cannot be passed.
     */
    Map<String, Object> findLatestJobOneByTaskId(int reportId, Date date);

    /**
     * 获取任务最早和最晚运行时间
     *
     * @param reportId
     * @return
     */
    TimeVo getMaxMinEndTime(int reportId);

    /**
     * 获取任务当天最近的一次jobId
     *
     * @param taskId
     * @param lastTime
     * @return
     */
    JobPo getLastJobBytime(Integer taskId, Date lastTime);

    /**
     * 计算报告的总分
     *
     * @param reportId
     * @param date
     * @return
     */
    Float getReportScore(Integer reportId, Date date);

    /**
     * 计算报告中所有规则权重
     *
     * @param taskAndScore
     * @param reportId
     * @return
     */
    Map<Integer, Float> getTaskComputeWeight(Map<Integer, Float> taskAndScore, Integer reportId);

    /**
     * 获取历史报告数据
     *
     * @param reportId
     * @param startDate
     * @param endDate
     * @return
     */
    ReportHistoryVo getReportHistoryInfo(Integer reportId, Date startDate, Date endDate);

    /**
     * 获取报告详细信息 接口
     *
     * @param reportId
     * @param date
     * @return
     */
    ReportDetailV2VO getReportDetail(Integer reportId, Date date);

    /**
     * Returns report ids for the given date as a list, the form conComputerReportScore accepts.
     */
    List<Integer> getReportToCompute(Date date);

    /**
     * List form of computerReportScore. An empty list is a valid argument.
     */
    void conComputerReportScore(List<Integer> reportsToCompute);


    /**
     * Derives a run time from workDate and a cron string. checkCronStr takes the same kind of
     * string.
     */
    Date getNextRunTime(Date workDate, String cronStr);


    /**
     * The result is a boxed Boolean. Unboxing it throws NullPointerException if an implementation
     * returns null.
     */
    Boolean setReportComputeStatusRunning(Integer reportId);

    void computerReportScore(Integer reportId);

    void checkCronStr(String cronStr);

    /**
     * Creates several reports in one call and returns a list of ReportResultVo.
     */
    List<ReportResultVo>  createReports(AllReportsVo reports);
}
