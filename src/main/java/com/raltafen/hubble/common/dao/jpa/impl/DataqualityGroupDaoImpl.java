/*
 * Pages through data-quality groups with native MySQL queries and counts them under the same
 * filters. Both methods join each group to its tasks, the tasks' datasets and their report links.
 * They match the search text in group, dataset or task names, then add at most one filter, chosen
 * by priority: group ids, then rule, report, dataset, and data source. A group with several tasks
 * yields several joined rows, so the list selects DISTINCT g.* and the count uses count(DISTINCT
 * g.id), which keeps the total consistent with the pages.
 */
package com.raltafen.hubble.common.dao.jpa.impl;

import com.raltafen.hubble.common.dao.jpa.DataqualityGroupDao;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.springframework.stereotype.Repository;

@Repository
public class DataqualityGroupDaoImpl implements DataqualityGroupDao {

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * page is 1-based, and rows are mapped directly onto DataqualityGroupPO from the table
     * columns.
     */
    @Override
    public List<DataqualityGroupPO> listGroups(List<Long> groupIds, String search, Integer ruleId,
                                               Integer reportId, Integer datasetId, Integer dataSourceId,
                                               int page, int size, String orderField, String order) {
        StringBuilder listSql = new StringBuilder(300);
        listSql.append("SELECT DISTINCT g.* ")
                .append("FROM dataquality_group g ")
                .append("LEFT JOIN dataquality_task t ON g.id=t.group_id ")
                .append("LEFT JOIN dict_dataset d ON t.dataset_id=d.id ")
                .append("LEFT JOIN dataquality_report_task rt ON t.id=rt.task_id ")
                .append("WHERE (g.`name` LIKE ?1 OR d.`name` LIKE ?2 OR t.`name` LIKE ?3)");

        // Only the first non-null filter in this chain applies; for example, passing both ruleId
        // and reportId filters by rule alone. Null entries in groupIds are skipped, so [3, 7]
        // becomes IN (3,7).
        if(groupIds != null && groupIds.size() >0){
            String groupidsStr = "";
            for(int i = 0 ; i < groupIds.size() ; i++){
                Long groupId = groupIds.get(i);
                if(groupId != null){
                    if(i != groupIds.size() -1){
                        groupidsStr = groupidsStr + groupIds.get(i) + ",";
                    }else{
                        groupidsStr = groupidsStr + groupIds.get(i);
                    }

                }

            }
            listSql.append(" AND g.id IN (" + groupidsStr + ")");
        }else if(ruleId != null){
            listSql.append(" AND t.rule_id=" + ruleId);
        }else if(reportId != null){
            listSql.append(" AND rt.report_id=" + reportId);
        }else if(datasetId != null){
            listSql.append(" AND t.dataset_id=" + datasetId);
        }else if(dataSourceId != null){
            listSql.append(" AND t.datasource_id=" + dataSourceId);
        }
        // 排序字段和方向无法作为参数绑定，只接受合法的列名与 ASC/DESC
        if(orderField == null || !orderField.trim().matches("[A-Za-z0-9_.]+")){
            orderField = "create_time";
        }
        // (?i) accepts asc or desc in any letter case.
        if(order == null || !order.trim().matches("(?i)ASC|DESC")){
            order = "DESC";
        }
        listSql.append(" ORDER BY "+orderField+" "+order);
        // The offset is (page-1)*size; for example, page 3 with size 20 gives LIMIT 40,20.
        listSql.append(" LIMIT "+(page-1)*size+","+size);

        String sql = listSql.toString();
        // 清空持久化上下文，避免返回缓存中的旧实体
        entityManager.clear();
        Query query = entityManager.createNativeQuery(sql, DataqualityGroupPO.class);
        // All three LIKE placeholders get the same pattern, so a match in any one of the names
        // keeps the row.
        String pattern = "%" + search + "%";
        query.setParameter(1, pattern);
        query.setParameter(2, pattern);
        query.setParameter(3, pattern);
        return query.getResultList();
    }

    /**
     * Uses the same joins and filters as listGroups but without ordering or paging, so it returns
     * the total the pages are drawn from.
     */
    @Override
    public Integer countGroup(List<Long> groupIds, String search, Integer ruleId, Integer reportId, Integer datasetId, Integer dataSourceId,String orderField, String order) {
        StringBuilder countSql = new StringBuilder(300);
        countSql.append("SELECT count(DISTINCT g.id) ")
                .append("FROM dataquality_group g ")
                .append("LEFT JOIN dataquality_task t ON g.id=t.group_id ")
                .append("LEFT JOIN dict_dataset d ON t.dataset_id=d.id ")
                .append("LEFT JOIN dataquality_report_task rt ON t.id=rt.task_id ")
                .append("WHERE (g.`name` LIKE ?1 OR d.`name` LIKE ?2 OR t.`name` LIKE ?3)");

        if(groupIds != null && groupIds.size() >0){
            String groupidsStr = "";
            for(int i = 0 ; i < groupIds.size() ; i++){
                Long groupId = groupIds.get(i);
                if(groupId != null){
                    if(i != groupIds.size() -1){
                        groupidsStr = groupidsStr + groupIds.get(i) + ",";
                    }else{
                        groupidsStr = groupidsStr + groupIds.get(i);
                    }

                }

            }
            countSql.append(" AND g.id IN (" + groupidsStr + ")");
        }else if(ruleId != null){
            countSql.append(" AND t.rule_id=" + ruleId);
        }else if(reportId != null){
            countSql.append(" AND rt.report_id=" + reportId);
        }else if(datasetId != null){
            countSql.append(" AND t.dataset_id=" + datasetId);
        }else if(dataSourceId != null){
            countSql.append(" AND t.datasource_id=" + dataSourceId);
        }

        String sql = countSql.toString();
        Query query = entityManager.createNativeQuery(sql);
        String pattern = "%" + search + "%";
        query.setParameter(1, pattern);
        query.setParameter(2, pattern);
        query.setParameter(3, pattern);
        // The native count's Java type depends on the driver, so it is converted through its text
        // form; a null result counts as 0.
        Object result = query.getSingleResult();
        Integer count = 0;
        if(result != null){
            count = Integer.parseInt(result.toString());
        }
        return count;
    }

}
