/*
 * Repository for merge records, with one derived query that returns every merge of the given batch
 * id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataqualityMergePO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DataqualityMergeRepository extends JpaRepository<DataqualityMergePO, Long> {
    List<DataqualityMergePO> findByBatchId(Long batchId);
}
