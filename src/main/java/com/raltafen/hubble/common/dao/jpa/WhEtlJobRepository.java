/*
 * Gives JPA access to WhEtlJobPO rows keyed by an Integer id, using a derived finder, JPQL queries
 * and one native SQL update. The @Modifying setters are bulk updates that write straight to the
 * table, so they need a transaction opened by the caller and leave any WhEtlJobPO already loaded
 * in the persistence context unchanged. The findDataSourceByConditions overloads come in pairs,
 * with and without an isActive match, and select jobs either by a nextRun cutoff plus running
 * states or by counting states, always limited to the listed whEtlType values.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.WhEtlJobPO;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import javax.persistence.LockModeType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Lock;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface WhEtlJobRepository extends JpaRepository<WhEtlJobPO,Integer>{

    /**
     * Returns null when no row has the given id.
     */
    @Query("select b from WhEtlJobPO b where b.whEtlJobId=:pid")
    WhEtlJobPO getWhEtlJob(@Param("pid")Integer id);

    /**
     * Writes only the running column, leaving every other field of the job as stored.
     */
    @Modifying
    @Query("UPDATE WhEtlJobPO set running = :running where whEtlJobId = :whEtlJobId")
    void updateDataSourceRunningStatus(@Param("whEtlJobId")Integer dataSourceId, @Param("running")Short running);

    @Modifying
    @Query("UPDATE WhEtlJobPO set counting = :counting where whEtlJobId = :whEtlJobId")
    void updateDataSourceCountingStatus(@Param("whEtlJobId")Integer whEtlJobId, @Param("counting")Integer counting);

    /**
     * Derived from the method name, this lookup issues a write-locking select, so two transactions
     * asking for the same job are serialized until the first commits or rolls back.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    WhEtlJobPO findByWhEtlJobId(Integer dataSourceId);

    /**
     * Both columns change in one statement, so the active flag and its comment are updated
     * together.
     */
    @Modifying
    @Query("UPDATE WhEtlJobPO set isActive = :isActive,comments = :comments where whEtlJobId = :whEtlJobId")
    void updateActiveStatusAndComments(@Param("whEtlJobId")Integer whEtlJobId, @Param("isActive")String isActive,@Param("comments")String comments);

    /** 获得符合条件的数据源 */
    @Query("select d from WhEtlJobPO d where d.isActive= :isActive and d.nextRun< :nextRun and d.running in :running and whEtlType in :whEtlTypes")
    List<WhEtlJobPO> findDataSourceByConditions(@Param("isActive")String isActive,
                                                @Param("nextRun")Integer nextRun,
                                                @Param("whEtlTypes")List<String> whEtlTypes,
                                                @Param("running")List<Short> running);
    /** 获得符合条件的数据源 */
    @Query("select d from WhEtlJobPO d where d.nextRun< :nextRun and d.running in :running and whEtlType in :whEtlTypes")
    List<WhEtlJobPO> findDataSourceByConditions(@Param("nextRun")Integer nextRun,
                                                @Param("whEtlTypes")List<String> whEtlTypes,
                                                @Param("running")List<Short> running);


    /** 获得符合条件的数据源 */
    @Query("select d from WhEtlJobPO d where d.isActive= :isActive and d.counting in :countings and whEtlType in :whEtlTypes")
    List<WhEtlJobPO> findDataSourceByConditions(
            @Param("isActive")String isActive,
            @Param("whEtlTypes")List<String> whEtlTypes,
            @Param("countings")List<Integer> countings);
    /** 获得符合条件的数据源 */
    @Query("select d from WhEtlJobPO d where d.counting in :countings and whEtlType in :whEtlTypes")
    List<WhEtlJobPO> findDataSourceByConditions(
                                                @Param("whEtlTypes")List<String> whEtlTypes,
                                                @Param("countings")List<Integer> countings);


    /** 根据状态返回数量 */
    @Query("select count(whEtlJobId) from WhEtlJobPO d where d.running= :running")
    Integer getCountByRunning(@Param("running")Short running);

    /**
     * The finders treat a job as due only when nextRun is strictly less than the value passed in,
     * so a job whose nextRun equals the cutoff is not picked up.
     */
    @Modifying
    @Query("UPDATE WhEtlJobPO set nextRun = :nextRun where whEtlJobId = :whEtlJobId")
    void updateNextTime(@Param("whEtlJobId")Integer whEtlJobId, @Param("nextRun")Integer nextRun);

    @Modifying
    @Query("UPDATE WhEtlJobPO set comments = :comments where whEtlJobId = :whEtlJobId")
    void updateComments(@Param("whEtlJobId")Integer whEtlJobId, @Param("comments")String comments);

    /**
     * Joins through the dataset's whEtlJobPO association and returns the job that owns the given
     * dataset, or null when no dataset matches.
     */
    @Query("select b from WhEtlJobPO b,DictDataSetPO a " +
            "where b.whEtlJobId=a.whEtlJobPO.id and a.id = :dataSetId")
    WhEtlJobPO getDataSourceBySetId(@Param("dataSetId") Long dataSetId);

    @Query("select d from WhEtlJobPO d where d.whEtlType=:dataSourceType")
    List<WhEtlJobPO> findDataSourceByType(@Param("dataSourceType") String dataSourceType);

    @Query("select d from WhEtlJobPO d where d.whEtlType=:dataSourceType and d.dataZoneId=:dataZoneId")
    List<WhEtlJobPO> findDataSourceByTypeAndZoneId(
            @Param("dataSourceType") String dataSourceType,
            @Param("dataZoneId") Long zoneId);

    @Modifying
    @Query("UPDATE WhEtlJobPO set nextCountTime = :nextCountTime where whEtlJobId = :whEtlJobId")
    void updateNextCountTime(@Param("whEtlJobId")Integer whEtlJobId, @Param("nextCountTime")Date nextCountTime);

    /**
     * The count and the time it was taken are written in one statement, so they stay paired.
     */
    @Modifying
    @Query("UPDATE WhEtlJobPO set recordCount = :recordCount, recordCountTime = :recordCountTime where whEtlJobId = :whEtlJobId")
    void updateRecordCountAndRecordCountTime(@Param("whEtlJobId")Integer whEtlJobId,
                                              @Param("recordCount")BigInteger recordCount, @Param("recordCountTime")Date recordCountTime);


    /**
     * Locking variant with no nextRun cutoff: every active job of the listed types whose running
     * state is in the list is returned and write-locked until the transaction ends.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Query("select d from WhEtlJobPO d  where d.isActive= :isActive  and d.running in :running and whEtlType in :whEtlTypes ")
    List<WhEtlJobPO> findRunningDataSourceByConditions(@Param("isActive")String isActive,
                                                       @Param("whEtlTypes")List<String> whEtlTypes,
                                                       @Param("running")List<Short> running);

    /**
     * Same as the variant above, but without the isActive filter.
     */
    @Lock(LockModeType.PESSIMISTIC_WRITE)
    @Query("select d from WhEtlJobPO d  where d.running in :running and whEtlType in :whEtlTypes ")
    List<WhEtlJobPO> findRunningDataSourceByConditions(@Param("whEtlTypes")List<String> whEtlTypes,
                                                       @Param("running")List<Short> running);


    /**
     * Finds the job that owns dataset setId and sets its record_count to the sum over all of that
     * job's datasets; for example, datasets holding 10 and 5 records give 15. If setId matches no
     * dataset, the subquery yields NULL and no row is updated.
     */
    @Modifying
    @Query(nativeQuery = true,value = "UPDATE wh_etl_job w set w.record_count = " +
            "(select sum(d.record_count) from dict_dataset d " +
            "where d.wh_etl_job_id=w.wh_etl_job_id) " +
            "where w.wh_etl_job_id = (select d.wh_etl_job_id from dict_dataset d where d.id=:setId)")
    void updateRecordCount(@Param("setId") Long datasetId);

}
