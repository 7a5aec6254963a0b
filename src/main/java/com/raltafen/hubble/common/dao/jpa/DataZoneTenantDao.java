/*
 * Repository for the links between data zones and tenants, keyed by a composite of zone and tenant
 * id. It lists the links for a zone or a tenant and bulk-deletes them by either side.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataZoneTenantPK;
import com.raltafen.hubble.common.po.jpa.DataZoneTenantPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public interface DataZoneTenantDao extends JpaRepository<DataZoneTenantPO, DataZoneTenantPK> {
	@Modifying
	@Query(value="delete from data_zone_tenant where data_zone_id=?1", nativeQuery = true)
	int deleteByZoneId(int dataZoneId);

	@Modifying
	@Query(value="delete from data_zone_tenant where tenant_id=?1", nativeQuery = true)
	int deleteByTenantId(String tenantId);
	
	List<DataZoneTenantPO> findByDataZoneTenantPK_DataZonePO_Id(Integer id);

	List<DataZoneTenantPO> findByDataZoneTenantPK_TenantId(String id);
}
