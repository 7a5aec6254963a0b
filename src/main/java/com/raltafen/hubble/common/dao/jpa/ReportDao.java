package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.ReportPo;

import java.util.Date;
import java.util.List;

/**
 * <b>类名称：</b>ReportDao<br/>
 *
 */
public interface ReportDao {

    /**
     * 根据名称模糊匹配获取报表
     * @param keyword 带查询的报表名称，可以为null，如果不为null，则进行模糊匹配
     * @param dataSetId 数据集id，null时不按数据集过滤
     * @param datasetIds keyword不为空且dataSetId为null时，任务数据集在其中的报表也返回
     * @param pageNo 页码，从1开始
     * @param pageSize 要查询的数量
     */
    List<ReportPo> findReport(String keyword,Integer dataSetId,List<Integer> datasetIds,int pageNo, int pageSize);
    /**
     * Count counterpart of the paged findReport. Pass the same keyword, dataSetId and datasetIds so the total
     * agrees with the pages listed.
     */
    int findReportCount(String keyword,Integer dataSetId,List<Integer> datasetIds);
    /**
     * 新增一个报表
     */
    void create(Object entity);
    int findReportId(String reportName);
    void upDate(Integer id, String name);
    void deleteTaskReport(Integer reportId);

    /**
     * 根据id查询报表
     */
    ReportPo findReport(Integer reportId);
    void deleteReport(Integer reportId);

    /**
     * 获取所有报表（无分页）
     */
    List<ReportPo> listAllReport();
    /**
     * Only the report with this id is touched; the time and status are written as given.
     */
    void updateReportLastComputeTime(Integer reportId,Date time);
    void updateReportComputeStatus(Integer reportId,Integer status);

    void upDateInfo(Integer reportId,String reportName,String cronStr);
}
