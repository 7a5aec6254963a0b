/*
 * Repository for resource catalogs. Each catalog sits in one data zone and in a tree built through
 * pid and a path string, so a subtree is every row whose path starts with a given prefix. Catalogs
 * keep stored resourceCount and relationCount values, which the increase methods change by a delta
 * and the statistics queries sum per zone.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResCatalogPO;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * DataResCatalog数据接口
 *
 */
public interface DataResCatalogRepository extends JpaRepository<DataResCatalogPO,Long> {
    /**
     * Sums over every catalog in the zone, not only the roots; coalesce turns an empty zone into 0
     * instead of null, which the primitive long return needs.
     */
    @Query("select coalesce(sum(relationCount),0) from DataResCatalogPO where zone_id=?")
    long sumRootRelationCount(Long zoneId);
    @Query("select coalesce(sum(resourceCount),0) from DataResCatalogPO where zone_id=?")
    long sumRootResourceCount(Long zoneId);

    /**
     * Adds a delta to the stored count in a single statement, so no read-modify-write is needed; a
     * negative delta lowers the count.
     */
    @Modifying
    @Query("update DataResCatalogPO set resourceCount=resourceCount+?2 where id=?1")
    void increaseResourceCount(Long dirId, Long resourceCount);

    @Modifying
    @Query("update DataResCatalogPO set relationCount=relationCount+?2 where id=?1")
    void increaseRelationCount(Long dirId, Long relationCount);

    /**
     * Prefix match, so the catalog whose path is given is included, since its path starts with
     * itself.
     */
    @Query("select c from DataResCatalogPO c where path like ?1%")
    List<DataResCatalogPO> getAllChildren(String path);

    @Query("select count(*) from DataResCatalogPO where path like ?1%")
    int countChildrenCount(String path);

    /**
     * Each row is [resource sum, relation sum, zone id] over the top-level catalogs (pid 0), with
     * one row per zone.
     */
    @Query("select sum(resourceCount) as stdTableCount, sum(relationCount) as tableMatchedCount,dataZone.id as zoneId from DataResCatalogPO where pid=0 group by dataZone")
    List<Object[]> staticsDir();

    @Query("select count(*) from DataResCatalogPO where zone_id=?")
    long countDataResCatalogCount(Long zoneId);

    /**
     * Each row is [count, zone id], counting resources with pushState above 0, grouped by the zone
     * of their catalog.
     */
    @Query("select count(*) as count, b.dataZone.id as zoneId from DataResPO a, DataResCatalogPO b where a.pushState > 0 and a.dataResCatalog = b GROUP BY b.dataZone")
    List<Object[]> countPushedRes();

    @Query("select distinct(a.dataZone.id) from DataResCatalogPO a")
    List<Integer> getAllZoneId();

    @Query("select distinct(a.dataZone.id) from DataResCatalogPO a where id in (:ids)")
    List<Integer> getAllZoneIdByIds(@Param("ids")List<Long> ids);

    @Query("select distinct(a.dataZone.id) from DataResCatalogPO a,DataResPO b where b.dataResCatalog = a and b.id in (:ids)")
    List<Integer> getAllZoneIdByResIds(@Param("ids")List<Long> ids);

    /**
     * A single zone id is bound to the IN clause, so it acts as an equality match.
     */
    @Query("select  d.id from DataResCatalogPO d where d.dataZone.id in ?1 order by d.createTime desc ")
    List<Long> findIdByZoneId(Integer zoneId);

    /**
     * Returns null when no catalog matches.
     */
    @Query("from DataResCatalogPO d where d.name = ?1 and d.pid = ?2 and d.dataZone.id = ?3")
    DataResCatalogPO findByNameAndPidAndDataZone_Id(String name, Long pid,Integer zoneId);
}
