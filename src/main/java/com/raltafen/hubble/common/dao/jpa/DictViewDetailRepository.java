/*
 * Repository for view detail rows tied to a dataset, with a bulk delete and a lookup that are both
 * keyed by that dataset.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DictDataSetPO;
import com.raltafen.hubble.common.po.jpa.DictViewDetailPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DictViewDetailRepository extends JpaRepository<DictViewDetailPO,Long> {

    /**
     * Bulk JPQL delete of every view row of the given dataset entity that returns the count
     * removed.
     */
    @Modifying
    @Query(value = "delete from DictViewDetailPO e where e.dictDataSetPO = ?1")
    int deleteBySetid(@Param(value = "dictDataSetPO") DictDataSetPO dictDataSetPO);

    @Query(value = "select e from DictViewDetailPO e where e.dictDataSetPO.id = ?1")
    List<DictViewDetailPO> queryBySetId(Long id);
}
