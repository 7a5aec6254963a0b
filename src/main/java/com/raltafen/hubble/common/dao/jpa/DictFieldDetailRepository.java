/*
 * Repository for the per-field dictionary rows of a dataset, with lookups by dataset, field name
 * or data resource and bulk updates of field labels. Labels are written from two sides:
 * updateFieldLabel fills them from a data dictionary for one ETL job, while
 * updateDataSetFieldLabel sets them by hand with isAutolabeled 2. The automatic fill later leaves
 * such hand-set labels alone unless they are blank.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DictDataSetPO;
import com.raltafen.hubble.common.po.jpa.DictFieldDetailPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DictFieldDetailRepository extends JpaRepository<DictFieldDetailPO, Long> {

    /**
     * Positional JPQL delete in which ?1 is the field name and ?2 the dataset entity; it returns
     * the number of rows removed.
     */
    @Modifying
    @Query(value = "delete from DictFieldDetailPO e where e.fieldName = ?1 and e.dictDataSetPO = ?2")
    int deleteByNameAndSetid(@Param(value = "name") String name, @Param(value = "dictDataSetPO") DictDataSetPO dictDataSetPO);

    /**
     * For each field of the ETL job, reads the job's 'dict.id' property, finds the dictionary item
     * whose field_identifier equals the field name ignoring case, and copies that item's name into
     * field_label, resetting is_autolabeled to 0. Only rows with is_autolabeled below 1, or with a
     * null or blank label, are touched. When no item matches, the scalar subquery yields NULL and
     * the label becomes NULL, and more than one match makes the statement fail.
     */
    @Modifying
    @Query(value = "UPDATE dict_field_detail d SET d.field_label = ( SELECT t. NAME FROM data_dict_item t WHERE t.dictionary_id = ( SELECT p.property_value FROM wh_etl_job_property p WHERE p.property_name = 'dict.id' AND p.wh_etl_job_id = d.wh_etl_job_id ) AND upper(t.field_identifier) = upper(d.field_name)), d.is_autolabeled = 0 WHERE d.wh_etl_job_id = ?1 AND ( d.is_autolabeled < 1 OR d.field_label IS NULL OR char_length(trim(d.field_label)) < 1 )", nativeQuery = true)
    void updateFieldLabel(@Param(value = "whEtlJobId") int whEtlJobId);


    /**
     * Single-result lookup of one named field in one dataset that returns null when the field is
     * absent.
     */
    @Query(value =" select d from DictFieldDetailPO d where d.dictDataSetPO=:dictDataSetPO AND d.fieldName=:fieldName")
    DictFieldDetailPO findBySetIdAndFieldName(@Param(value = "dictDataSetPO")DictDataSetPO dictDataSetPO, @Param(value = "fieldName") String fieldName);

    /**
     * Resolves a data_res_field id to its data_res and then to that resource's dataset, and
     * returns all fields of that dataset; an unknown id gives an empty list.
     */
    @Query(value = "select t1.* from dict_field_detail t1 where t1.dataset_id=(SELECT " +
            "t2.dataset_id from data_res t2 where t2.id=(select t.data_res_id from data_res_field t where t.id=?1))" , nativeQuery = true)
    List<DictFieldDetailPO> findFieldsByResFieldId(long resFieldId);


    /**
     * Takes a data_res id.
     */
    @Query(value = "select t.* from dict_field_detail t where t.dataset_id=(SELECT " +
            "t1.dataset_id from data_res t1 where t1.id=?1)" , nativeQuery = true)
    List<DictFieldDetailPO>  findFieldsByResId(Long resId);

    @Query(value =" select d from DictFieldDetailPO d where d.dictDataSetPO=:dictDataSetPO")
    List<DictFieldDetailPO> findBySetId(@Param(value = "dictDataSetPO")DictDataSetPO dictDataSetPO);

    /**
     * Sets a hand-written label on one field of a dataset, matched by field name, and marks it
     * with isAutolabeled 2.
     */
    @Modifying
    @Query(value = "update DictFieldDetailPO d set d.fieldLabel=:cnName,d.isAutolabeled=2 where  d.dictDataSetPO.id=:datasetId and d.fieldName=:name")
    void updateDataSetFieldLabel(@Param(value = "datasetId") Long datasetId, @Param(value = "name") String name, @Param(value = "cnName") String cnName);


    @Deprecated
    List<DictFieldDetailPO> findByDictDataSetPO_IdAndFieldLabelIn(Long id, List<String> fieldLabelArr);


    /**
     * Returns only the labels that occur exactly once among the dataset's fields: labels A, A and
     * B yield just B. Null labels are excluded.
     */
    @Query(value = "select d.fieldLabel from DictFieldDetailPO d where d.dictDataSetPO.id = ?1 and d.fieldLabel is not null group by d.fieldLabel having  count(d) = 1 ")
    List<String> findUniqueLabelByDataSetId(Long id);


    /**
     * Overwrites sort order, data type, label and autolabel flag of the field with that fieldId in
     * one statement, and null arguments are written as null.
     */
    @Modifying
    @Query(value = "update DictFieldDetailPO d set d.sortId=:sort,d.dataType = :type,d.fieldLabel=:label,d.isAutolabeled=:isAutolabeled where  d.fieldId=:id")
    void updateField(@Param(value = "id")Long id, @Param(value = "sort")Integer sort,@Param(value = "type") String type,@Param(value = "label") String label,@Param(value = "isAutolabeled") Short isAutolabeled);
}
