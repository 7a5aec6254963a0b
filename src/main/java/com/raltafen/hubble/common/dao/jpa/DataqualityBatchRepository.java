/*
 * Repository for data-quality batches, each of which belongs to a group and carries a status and a
 * schedule time. It pages a group's batches newest first, counts them for totals, finds the latest
 * batch or the batches in a given status, and updates status or deletes by group.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityBatchPO;
import com.raltafen.hubble.common.po.jpa.DataqualityGroupPO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface DataqualityBatchRepository extends JpaRepository<DataqualityBatchPO, Long>{

	/**
	 * The page argument goes straight into LIMIT offset,count, so it is a row offset, not a page
	 * number. For example, page 20 and size 10 return the 21st to 30th newest batches.
	 */
	@Query(value="select id,schedule_time,status,group_id from dataquality_batch where group_id=?1 ORDER BY schedule_time desc  limit ?2,?3",nativeQuery=true)
	List<DataqualityBatchPO> getBatchsByGroupId(long groupId, Integer page, Integer size);

	@Query(value="select id,schedule_time,status,group_id from dataquality_batch where group_id=?1 and status=?2 ORDER BY schedule_time desc limit ?3,?4",nativeQuery=true)
	List<DataqualityBatchPO> getBatchsByGroupIdAndStatus(long groupId, String status, Integer page, Integer size);

	/**
	 * Gives the total for getBatchsByGroupId; batchsCountByGroupIdAndStatus and
	 * countByStatusAndGroup give the same total for a group and a status.
	 */
	@Query(value="select count(1) from DataqualityBatchPO batch where batch.group.id=:groupId")
	int batchsCountByGroupId(@Param("groupId") long groupId);

	@Query(value="select count(1) from DataqualityBatchPO batch where batch.group.id=:groupId and status=:status")
	int batchsCountByGroupIdAndStatus(@Param("groupId") long groupId, @Param("status") String status);

	/**
	 * Runs in its own transaction with a 50000-second timeout, which rolls back on any Exception.
	 * The bulk update does not change batch entities that are already loaded.
	 */
	@Modifying
	@Query(value="update DataqualityBatchPO b set b.status = :status where b.id = :batchId")
	@Transactional(timeout=50000,rollbackFor=Exception.class)
	int updateStatus(@Param("batchId") long batchId, @Param("status") String status);
	
	@Query("select count(1) from DataqualityBatchPO b where b.status = :status and b.group.id= :groupId")
	int countByStatusAndGroup(@Param("status") String status,
							  @Param("groupId") Long groupId);

    @Modifying
    @Query(value="delete from dataquality_batch where group_id=:groupId",nativeQuery=true)
    void deleteByGroupId(@Param("groupId") Long groupId);

    /**
     * Pass a Pageable of size 1 to get only the newest batch; because the result is a List, no
     * count query runs.
     */
    @Query(value="from DataqualityBatchPO b where b.group.id = :groupId order by b.scheduleTime desc")
	List<DataqualityBatchPO> findLatestBatchByGroup(@Param("groupId") Long groupId, Pageable pageable);
    
    @Query(value = "from DataqualityBatchPO b where group_id=?1 and status=?2 ")
    List<DataqualityBatchPO> getBatchsByGroupIdAndStatus(Long groupid,String status);

    @Query(value="from DataqualityBatchPO b where b.id = :batchId")
	DataqualityBatchPO findOne4Update(@Param("batchId") Long batchId);

	/**
	 * Returns null when the group has no batch in that status.
	 */
	DataqualityBatchPO findFirstByGroupAndStatusOrderByScheduleTimeDesc(DataqualityGroupPO group, String status);

	@Query(value = "select * from dataquality_batch where STATUS in :batchStatus",nativeQuery = true)
	List<DataqualityBatchPO> getBatchInStatus(@Param("batchStatus")List<String> batchStatus);

	/**
	 * Reads only the group id, and returns null when no batch has that id.
	 */
	@Query(value = "select group_id from dataquality_batch where id =:batchId",nativeQuery = true)
    Long findGroupIdByBatchId(@Param("batchId") Long batchId);
}
