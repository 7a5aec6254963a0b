/*
 * Repository for resource fields. Each field belongs to a resource and stores that resource's
 * catalog id separately, so fields can be moved or deleted in bulk by catalog.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResFieldPO;
import com.raltafen.hubble.common.po.jpa.DataResPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * DataResField数据接口
 *
 */
public interface DataResFieldRepository extends JpaRepository<DataResFieldPO,Long> {
    @Modifying
    @Query("delete from DataResFieldPO where dataRes=?")
    void deleteByResId(DataResPO res);
    @Modifying
    @Query("delete from DataResFieldPO where dataResCatalogId=?")
    void deleteByDirId(Long dirId);

    /**
     * When a resource moves to another catalog, this rewrites the catalog id copied into its
     * fields.
     */
    @Modifying
    @Query("update DataResFieldPO set dataResCatalogId=?2 where dataRes=?1")
    void modifyDir(DataResPO res, Long dirId);

    @Query("select count(*) from DataResFieldPO where dataRes=?1")
    int countByResId(DataResPO res);

    /**
     * Takes one field id and returns every field of the same resource, including that field.
     */
    @Query(value = "select * from data_res_field where data_res_id = (select t.data_res_id from data_res_field t where t.id=?1)",nativeQuery = true)
    List<DataResFieldPO> findInfosByResId(long id);

    /**
     * Starts from a field id and finds its resource. It then finds that resource's plans whose
     * task exists in dataquality_task, and returns the fields named by those plans' pointer
     * parameters (is_pointer=1).
     */
    @Query(value = "SELECT t3.* from data_res_field t3 where t3.id in (select t2.`value` from data_res_plan_param t2 where t2.plan_id in (select t.id from data_res_plan t WHERE t.res_id = (select t1.data_res_id from data_res_field t1 where t1.id=?1) and t.task_id in (select t4.id from dataquality_task t4)) and t2.is_pointer=1)",nativeQuery = true)
    List<DataResFieldPO> findTaskInfosByResId(long id);

    /**
     * Derived query: the fields of one resource whose cnName is in the list.
     */
    List<DataResFieldPO> findByDataRes_IdAndAndCnNameIn(Long id, List<String> cnNames);

    List<DataResFieldPO> findByDataRes_Id(Long dataResId);
}
