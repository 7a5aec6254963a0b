/*
 * Spring Data JPA repository for data resources keyed by a Long id. It finds resources by catalog,
 * keyword, dataset or collection plan, counts them per zone, and bulk-updates or deletes them.
 * Keyword searches put % on both sides of the term, so they match a substring of either the name
 * or the resource code.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResCatalogPO;
import com.raltafen.hubble.common.po.jpa.DataResPO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface DataResRepository extends JpaRepository<DataResPO, Long> {

	
	@Modifying
	@Query("delete from DataResPO where dataResCatalog=?")
	void deleteByDir(DataResCatalogPO dataResCatalogPO);
	
	/**
	 * 分页找资源
	 * @param keyWord
	 * @param dataResCatalogPO
	 * @param page
	 * @return
	 */
	@Query("select d from DataResPO d where dataResCatalog=?2 and (d.name like %?1% or d.resourceCode like %?1%) ")
	Page<DataResPO> findAllByNameOrCode(String keyWord, DataResCatalogPO dataResCatalogPO, Pageable page);
	/**
	 * Joins each resource to its catalog and counts those whose catalog belongs to the given zone;
	 * a zone with no resources gives 0.
	 */
	@Query("select count(*) from DataResPO a, DataResCatalogPO b where a.dataResCatalog = b and b.dataZone.id=?1")
	int countAll(Integer zoneId);
	/**
	 * Joins resources with plans without DISTINCT, so a resource referenced by two of the listed
	 * plans comes back twice.
	 */
	@Query("select d from DataResPO d,DataResPlanPO p where p.dataRes=d and p.id in ?1")
	List<DataResPO> queryDataResByPlanId(List<Long> collectionPlanId);

	@Query("select d from DataResPO d where d.datasetId=?1")
	List<DataResPO> queryDataResByDataSetId(Long datasetId);
	
	@Query("select d from DataResPO d where d.name=:name and d.dataResCatalog.id=:dataResCatalogId")
	List<DataResPO> queryDataResByresNameAndCatalogId(@Param("dataResCatalogId")Long dataResCatalogId,@Param("name")String name);

	@Query("select d from DataResPO d where d.name like %?1% or d.resourceCode like %?1% ")
	Page<DataResPO> findAllByNameOrCode(String keyWord,Pageable page);
	
	@Deprecated
	Page<DataResPO> findByIdIn(List<Long> ids, Pageable pageable);

	@Query("select d from DataResPO d where d.dataResCatalog.id in ?1")
	Page<DataResPO> findByDataResCatalog(List<Long> dataResCatalogIds, Pageable pageable);
	
	/**
	 * Detaches resources from the listed datasets: datasetId and relationState go back to 0 and
	 * the job id is set to null. After that, queryDataResByDataSetId(0) also returns them.
	 */
	@Query("update DataResPO d  set d.datasetId = 0 , d.whEtlJobPO.whEtlJobId = null , d.relationState = 0 where d.datasetId in ?1")
	@Modifying
	void unassociate(List<Long> datasetIds);

	@Query("select d from DataResPO d where d.dataResCatalog.id in ?1 and ( d.name like %?2% or d.resourceCode like %?2%  )")
	Page<DataResPO> findByDataResCatalogAndSearch(List<Long> dataResCatalogIds, String search, Pageable pageable);
	
	/**
	 * 设置资源的数据源信息
	 * @param dataSourceId
	 * @param id
	 */
	@Modifying
	@Query(value="update data_res set datasource_id=:dataSourceId where id=:resId",nativeQuery=true)
	void updateResDataSourceIdById(@Param("dataSourceId") Integer dataSourceId, @Param("resId") Long id);
}
