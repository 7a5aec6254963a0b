/*
 * Repository for the functions enabled per data zone, keyed by a composite of zone and function.
 * It reads a zone's function names or entities and deletes all of a zone's rows.
 * getDSCountAndTypeByZoneId reads wh_etl_job instead, grouping that zone's jobs by type.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataZoneFunctionPK;
import com.raltafen.hubble.common.po.jpa.DataZoneFunctionPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DataZoneFunctionDao extends JpaRepository<DataZoneFunctionPO, DataZoneFunctionPK>{
	
	/**
	 * 根据专区ID查找功能列表
	 */
	@Query(value="select data_zone_function from data_zone_function where data_zone_id = ?1",nativeQuery=true)
	List<String> listFunctionsByDataZoneId(int id);
	
	/**
	 * The derived name walks the embedded key to reach the zone id.
	 */
	List<DataZoneFunctionPO> findByDataZoneFunctionPK_DataZonePO_Id(int id);
	
	/**
	 * Returns how many rows were deleted; deleteByZoneId runs the same delete but discards the
	 * count.
	 */
	@Modifying
	@Query(value="delete from data_zone_function where data_zone_id=:dataZoneId", nativeQuery=true)
	int deleteFunction(@Param("dataZoneId")Integer dataZoneId);

	@Modifying
	@Query(value="delete from data_zone_function where data_zone_id=?1", nativeQuery=true)
	void deleteByZoneId(int dataZoneId);

	/**
	 * Returns raw Object[] rows of (type, count), one per type.
	 */
	@Query(value = "SELECT job.wh_etl_type AS type, count(*) as count FROM wh_etl_job job WHERE job.data_zone_id = ?1 GROUP BY job.wh_etl_type", nativeQuery = true)
	List getDSCountAndTypeByZoneId(Integer zoneId);


}
