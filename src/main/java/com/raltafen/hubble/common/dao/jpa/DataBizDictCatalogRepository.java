/*
 * Spring Data JPA repository for dictionary catalogs, which form a tree through pid, with
 * top-level catalogs at pid 0. Catalog lists come back oldest first by createTime. Item counts are
 * read in two ways: live from DataDictItemPo rows, or from the catalog's stored count column,
 * which updateCount and updateCountDic write.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataDictCatalogPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业词库目录
 *
 */
public interface DataBizDictCatalogRepository extends JpaRepository<DataDictCatalogPo, Long> {
    /**
     * Overrides the inherited findAll so that callers get every catalog, oldest first.
     */
    @Override
    @Query("select d from DataDictCatalogPo d order by d.createTime asc")
    List<DataDictCatalogPo> findAll();
    @Override
    @Query("select d from DataDictCatalogPo d where d.id=?")
    DataDictCatalogPo findOne(Long id);
    
    /**
     * Returns the direct children of one catalog; passing 0 gives the same top level as
     * findCatalogs.
     */
    @Query("select d from DataDictCatalogPo d where d.pid=? order by d.createTime asc")
    List<DataDictCatalogPo> findByPid(Long pid);
    
    /**
     * Bulk JPQL update that skips the persistence context, so entities already loaded keep the old
     * name until they are reloaded.
     */
    @Modifying
    @Query("update DataDictCatalogPo set name=?2 where id=?1")
    void updateName(Long businessDirId, String newName);
    
    /**
     * Counts siblings under pid that have exactly this name; a result above 0 means the name is
     * taken. On a rename where the name does not change, the catalog counts itself.
     */
    @Query("select count(*) from DataDictCatalogPo d where name=?1 and pid=?2")
	Long checkRepeatName(String newName, Long pid);
    
    /**
     * Bulk delete by id; DataItemRepository.deleteCatalogs deletes the items for a list of catalog
     * ids.
     */
    @Transactional
    @Modifying
    @Query("delete from DataDictCatalogPo d where d.id in :ids")
    void deleteCatalogs(@Param("ids")List<Long> ids);
    
    @Query("select d from DataDictCatalogPo d where d.pid=0 order by d.createTime asc")
    List<DataDictCatalogPo> findCatalogs();

    /**
     * Total live item count over all the given catalogs; for example, ids [3, 5] holding 4 and 2
     * items give 6.
     */
    @Query("select count(*) from DataDictItemPo i where i.dataDictCatalogPo.id in :ids")
	Long findCount(@Param("ids")List<Long> ids);
    
    /**
     * Native SQL that recomputes one catalog's stored count from its data_dict_item rows, bringing
     * it back in line with findCountById.
     */
    @Modifying
    @Transactional
	@Query(value="update data_dict_catalog a set a.count=(select count(1) from data_dict_item b where b.catalog_id=:id) where id=:id",nativeQuery=true)
	void updateCount(@Param("id") Long id);
    
    //将目录的词条数量设为指定值
    @Modifying
    @Transactional
    @Query(value="update data_dict_catalog a set a.count=:count where id=:id", nativeQuery = true)
    void updateCountDic(@Param("id") Long id ,@Param("count") Long count);

    /**
     * Live item count for one catalog, unlike the stored count read by findDicCount and
     * countItermsByDictId.
     */
    @Query("select count(*) from DataDictItemPo i where i.dataDictCatalogPo.id  = :id")
    Long findCountById(@Param("id") Long id);
    /**
     * Same match as checkRepeatName, but returns the matching catalogs themselves.
     */
    @Query("select d from DataDictCatalogPo d where d.name=:name and d.pid=:pid")
	List<DataDictCatalogPo> findByName(@Param("name") String name, @Param("pid")Long pid);
    /**
     * 查找与指定目录同一父目录下的所有目录
     * @param pid 目录id
     * @return
     */
    @Query(value="select * from data_dict_catalog where pid = (select pid from data_dict_catalog where id = :pid)",nativeQuery=true)
	List<DataDictCatalogPo> findFromDictionary(@Param("pid") Long pid);

    /**
     * 查询目录中记录的词条数量
     * @param id
     * @return
     */

    @Query(value="select count from data_dict_catalog where id = :id",nativeQuery=true)
    Long findDicCount(@Param("id") int id);

    /**
     * 查询某一词典的条数
     * @param dictId
     * @return
     */
    @Query("select d.count from DataDictCatalogPo d where d.id=:id")
    Integer countItermsByDictId(@Param("id")Long dictId);

}
