/*
 * Spring Data JPA repository for data quality groups. It mixes JPQL lookups and updates on
 * DataqualityGroupPO with native MySQL queries over the dataquality_group table. The native list
 * queries page through groups matched by a search string on group, dataset or task name,
 * optionally narrowed to one rule, report, dataset or datasource. Each list query has a count
 * query with the same filter, so a caller can pair a page with its total. The bulk updates write
 * schedule status and execution counters straight to the table and bypass any entities already
 * loaded in the persistence context.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface DataqualityGroupRepository extends JpaRepository<DataqualityGroupPO, Long>, JpaSpecificationExecutor<DataqualityGroupPO> {
    @Modifying
    @Query("delete from DataqualityGroupPO where  id=:id")
    int deleteById(@Param("id") Long id);

    /**
     * Overwrites only the schedule status column and returns the affected row count, which is 0
     * for an unknown id.
     */
    @Modifying
    @Query(value = "update DataqualityGroupPO set scheduleStatus=:status where id=:id")
    int updateGroupStatusById(@Param(value = "id") Long id, @Param(value = "status") String status);

    /**
     * Single-result lookup that returns null when no group has the name and fails if more than one
     * group does.
     */
    @Query("from DataqualityGroupPO p where p.name = :name")
    DataqualityGroupPO findByName(@Param(value = "name") String name);



    /**
     * Derived lookup by primary key that returns the entity itself, or null when no row matches.
     */
    DataqualityGroupPO findById(Long id);


    /**
     * Joins each group to its tasks and their datasets, so a group with several tasks appears once
     * per task row, and DISTINCT g.* folds those back to one row per group. An empty search makes
     * each LIKE '%%', which matches every group with a non-null name. LIMIT ?2,?3 is MySQL
     * offset,count syntax, so page is a row offset, not a page index: page 20 with size 10 returns
     * the 21st to 30th groups, newest create_time first.
     */
    @Query(value = "SELECT\n" +
            "DISTINCT g.* " +
            "FROM\n" +
            "dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id \n" +
            "WHERE g.`name` LIKE %?1% OR d.`name` LIKE %?1% OR t.`name` LIKE %?1%\n" +
            "ORDER BY g.create_time DESC\n" +
            "LIMIT ?2,?3", nativeQuery = true)
    List<DataqualityGroupPO> listGroups(@Param("search") String search, @Param("page")int page, @Param("size")int size);


    /**
     * Filters inside an IN subquery and selects groups in the outer query, so each group appears
     * once however many of its tasks match. The inner alias t shadows the outer one and means the
     * task, while the outer ORDER BY create_time is on the group. The joins are LEFT, but the
     * WHERE on t.rule_id keeps only groups with at least one task for that rule. Unlike
     * listGroups, this query does not search task names.
     */
    @Query(value = "SELECT * FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "WHERE t.rule_id = ?2 AND (g.`name` LIKE %?1% OR d.`name` LIKE %?1%)) \n" +
            "ORDER BY create_time DESC\n" +
            "LIMIT ?3,?4", nativeQuery = true)
    List<DataqualityGroupPO> listGroupsByRuleId(@Param("search") String search,@Param("ruleId") Integer ruleId, @Param("page")int page, @Param("size")int size);

    /**
     * Same shape as listGroupsByRuleId, but it reaches the report through each task's
     * dataquality_report_task rows, so only groups with a task linked to that report are returned.
     */
    @Query(value = "SELECT * FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "LEFT JOIN dataquality_report_task rt ON t.id = rt.task_id\n" +
            "WHERE rt.report_id = ?2 AND (g.`name` LIKE %?1% OR d.name LIKE %?1%) ) \n" +
            "ORDER BY create_time DESC\n" +
            "LIMIT ?3,?4", nativeQuery = true)
    List<DataqualityGroupPO> listGroupsByReportId(@Param("search") String search,@Param("reportId") Integer reportId, @Param("page")int page, @Param("size")int size);

    /**
     * Same shape as listGroupsByRuleId, keyed on the task's dataset_id, so a group qualifies when
     * any of its tasks uses that dataset.
     */
    @Query(value = "SELECT * FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "WHERE t.dataset_id = ?2 AND (g.`name` LIKE %?1% OR d.`name` LIKE %?1%)) \n" +
            "ORDER BY create_time DESC\n" +
            "LIMIT ?3,?4", nativeQuery = true)
    List<DataqualityGroupPO> listGroupsByDatasetId(@Param("search") String search,@Param("datasetId") Integer datasetId, @Param("page")int page, @Param("size")int size);

    /**
     * Same shape again, keyed on the task's datasource_id.
     */
    @Query(value = "SELECT * FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "WHERE t.datasource_id = ?2 AND (g.`name` LIKE %?1% OR d.`name` LIKE %?1%)) \n" +
            "ORDER BY create_time DESC\n" +
            "LIMIT ?3,?4", nativeQuery = true)
    List<DataqualityGroupPO> listGroupsByDatasourceId(@Param("search") String search,@Param("dataSourceId") Integer dataSourceId, @Param("page")int page, @Param("size")int size);

    /**
     * Counts distinct group ids under the exact filter of listGroups, so the total agrees with the
     * rows that query pages through.
     */
    @Query(value = "SELECT count(DISTINCT g.id) \n" +
            "FROM\n" +
            "dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id \n" +
            "WHERE g.`name` LIKE %?1% OR d.`name` LIKE %?1% OR t.`name` LIKE %?1%",nativeQuery = true)
    int countGroup(@Param("search") String search);

    /**
     * count(1) over the outer group rows counts each matching group once, which agrees with
     * listGroupsByRuleId; the three counts below mirror their list queries the same way.
     */
    @Query(value = "SELECT count(1) FROM dataquality_group t\n" +
    "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "WHERE t.rule_id = ?2 AND (g.`name` LIKE %?1% OR d.`name` LIKE %?1%))",nativeQuery = true)
    int countGroupByRuleId(@Param("search") String search,@Param("ruleId") Integer ruleId);

    @Query(value = "SELECT count(1) FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "LEFT JOIN dataquality_report_task rt ON t.id = rt.task_id\n" +
            "WHERE rt.report_id = ?2 AND (g.`name` LIKE %?1% OR d.name LIKE %?1%))",nativeQuery = true)
    int countGroupByReportId(@Param("search") String search,@Param("reportId") Integer reportId);

    @Query(value = "SELECT count(1) FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "WHERE t.dataset_id = ?2 AND (g.`name` LIKE %?1% OR d.`name` LIKE %?1%))",nativeQuery = true)
    int countGroupByDatasetId(@Param("search") String search,@Param("datasetId") Integer datasetId);

    @Query(value = "SELECT count(1) FROM dataquality_group t\n" +
            "WHERE t.id in (SELECT DISTINCT(g.id)\n" +
            "FROM dataquality_group g\n" +
            "LEFT JOIN dataquality_task t ON g.id = t.group_id\n" +
            "LEFT JOIN dict_dataset d ON t.dataset_id = d.id\n" +
            "WHERE t.datasource_id = ?2 AND (g.`name` LIKE %?1% OR d.`name` LIKE %?1%))",nativeQuery = true)
    int countGroupByDatasourceId(@Param("search") String search,@Param("dataSourceId") Integer dataSourceId);

    /**
     * Returns every group whose schedule status equals the argument, or an empty list when none
     * does.
     */
    @Query(" from DataqualityGroupPO p where p.scheduleStatus = :scheduleStatus")
    List<DataqualityGroupPO> findByScheduleStatus(@Param(value = "scheduleStatus") String scheduleStatus);


    /**
     * Rewrites the latest status, all four counters and the latest execution time in one
     * statement. The counts are set as absolute values, not increments, so the caller must pass
     * totals it has already computed.
     */
    @Modifying
    @Query(value = " update DataqualityGroupPO p set p.lastestExecutionStatus = :status, p.executionCount = :execCount ," +
            "p.succeedCount = :successCount, " +
            "p.failureCount = :failureCount, " +
            "p.runningCount = :runningCount, " +
            "p.lastestExecutionTime=:lastestExecutionTime "+
            "where p.id = :groupId")
    void updateStatusAndCountByGroupId(@Param(value = "groupId") Long groupId,
                                       @Param(value = "status") String status,
                                       @Param(value = "execCount") int execCount,
                                       @Param(value = "successCount") int successCount,
                                       @Param(value = "failureCount") int failureCount,
                                       @Param(value = "runningCount") int runningCount,
                                       @Param(value = "lastestExecutionTime") Date lastestExecutionTime);


    /**
     * This overload leaves the latest execution time untouched. It opens its own transaction,
     * which rolls back on any Exception and is limited to 50000 seconds.
     */
    @Modifying
    @Transactional(rollbackFor = Exception.class, timeout = 50000)
    @Query(value = " update DataqualityGroupPO p set p.lastestExecutionStatus = :status, p.executionCount = :execCount ," +
            "p.succeedCount = :successCount, " +
            "p.failureCount = :failureCount, " +
            "p.runningCount = :runningCount " +
            "where p.id = :groupId")
    void updateStatusAndCountByGroupId(@Param(value = "groupId") Long groupId,
                                       @Param(value = "status") String status,
                                       @Param(value = "execCount") int execCount,
                                       @Param(value = "successCount") int successCount,
                                       @Param(value = "failureCount") int failureCount,
                                       @Param(value = "runningCount") int runningCount);
}
