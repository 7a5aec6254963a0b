/*
 * Spring Data repository for the job queue whose one custom query returns entries by ascending
 * schedule time; the Pageable sets how many, so a page of size 1 yields the earliest entry.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityJobQueuePO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DataqualityJobQueueRepository extends JpaRepository<DataqualityJobQueuePO, Long> {
    @Query("from DataqualityJobQueuePO p order by p.scheduleTime asc ")
    List<DataqualityJobQueuePO> findFirstOrderByScheduleTime(Pageable pageable);
}
