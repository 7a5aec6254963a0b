/*
 * Repository for dataset dictionary entries. It combines Specification queries with lookups by
 * urn, node id, ETL job and id lists, plus bulk updates of schema, modified time and alias.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DictDataSetPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface DictDataSetRepository extends JpaRepository<DictDataSetPO, Long>, JpaSpecificationExecutor<DictDataSetPO> {

    /**
     * Derived single-result lookup that returns null when no dataset has the urn.
     */
    DictDataSetPO findByUrn(String urn);


    /**
     * Bulk JPQL delete of the listed ids that returns the number of rows removed and applies no
     * entity cascades.
     */
    @Modifying
    @Query(value = "delete from DictDataSetPO e where e.id in (:ids) ")
    int deleteByIds(@Param("ids")List<Long> ids);

    /**
     * Matches by urn rather than id, so every dataset with that urn gets the new schema and
     * modified time.
     */
    @Modifying
    @Query(value = "update DictDataSetPO d set d.schema=:schema,d.modifiedTime = :modifiedTime where  d.urn=:urn" )
    void updateDataSetSchemaAndModifyTime(@Param(value = "urn") String urn, @Param(value = "schema") String schema,@Param(value = "modifiedTime") int modifiedTime);

    @Query(value = "select b.urn from DictDataSetPO b" )
    List<String> getDataSetUrnList();

    /**
     * Follows the whEtlJobPO association to select the datasets of one ETL job.
     */
    @Query(value = "select b from DictDataSetPO b where b.whEtlJobPO.whEtlJobId= :whEtlJobId" )
    List<DictDataSetPO> getTableByWhetlJobId(@Param(value = "whEtlJobId") Integer whEtlJobId);

    @Query(value = "select a from DictDataSetPO a where id in (:dataSetIds)")
    List<DictDataSetPO> queryDataSets(@Param(value = "dataSetIds") List<Long> dataSetIds);

    /**
     * Bulk update of the alias column alone for one dataset id; loaded entities keep their old
     * alias.
     */
    @Modifying
    @Query(value = "update DictDataSetPO d set d.alias=:name where  d.id=:datasetId" )
    void updateAlias(@Param(value = "datasetId") Long datasetId, @Param(value = "name") String name);

    DictDataSetPO findByNodeId(Long id);
}
