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
     * @param name 带查询的报表名称，可以为null，如果不为null，则进行模糊匹配
     * @param type 1KPI报表 2主题报表 null放回所有报表
     * @param ids 过滤出的报表id集合
     * @param start 分页起始位置
     * @param size 要查询的数量
     */
    List<ReportPo> findReport(String name,Integer type,List<Integer> ids,int start, int size);
    /**
     * Count counterpart of the paged findReport. Pass the same name, type and ids so the total
     * agrees with the pages listed.
     */
    int findReportCount(String name,Integer type,List<Integer> ids);
    /**
     * 新增一个报表
     */
    void create(Object object);
    int findReportId(String ReportName);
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
    void updateReportComputeStatue(Integer reportId,Integer status);

    void upDateInfo(Integer id,String name,String description);
}
