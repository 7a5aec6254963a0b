/*
 * Spring Data JPA repository for dictionary items, each tied to a catalog through
 * dataDictCatalogPo, which native SQL reads as catalog_id. Search methods wrap a code fragment as
 * %code% and match it against name or fieldIdentifier. Lists sort newest first by createTime. The
 * group-by-name pages pair with native counts of distinct names, and the plain counts give row
 * totals. Duplicate checks on fieldIdentifier apply within one catalog.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataDictItemPo;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 专业词库名称或中英文字段
 *
 */
public interface DataItemRepository extends JpaRepository<DataDictItemPo, Long> {
	
    /**
     * One page of a catalog's items, newest first; the Pageable supplies the offset and the size.
     */
    @Query("select b from DataDictItemPo b where b.dataDictCatalogPo.id=:pid order by :viewName,b.createTime desc")
    List<DataDictItemPo> getWord(@Param("pid")Long pid, Pageable pageable, @Param("viewName")String viewName);
    
    /**
     * Native delete of every item whose create_time equals the given value exactly; a value that
     * matches no row removes nothing.
     */
    @Transactional
    @Modifying
    @Query(value ="delete from  data_dict_item where create_time=:date",nativeQuery =true )
	void deleteByDate(@Param("date") Long date);

    /**
     * Because code is wrapped as %code%, the code "ab" matches "xabz" in either column, and any %
     * or _ inside code still acts as a wildcard.
     */
    @Query("select b from DataDictItemPo b where b.dataDictCatalogPo.id=:catalogId and (b.name like %:code% or b.fieldIdentifier like %:code%) order by :viewName,b.createTime desc")
    List<DataDictItemPo> findByNameOrCode(@Param("code")String code, @Param("catalogId")Long catalogId, Pageable pageable,@Param("viewName")String viewName);

    /**
     * Bulk delete by item id. The catalog's stored count is not changed here;
     * DataBizDictCatalogRepository.updateCount recomputes it.
     */
    @Transactional
    @Modifying
    @Query("delete from DataDictItemPo  where id in:ids")
	void deleteWord(@Param("ids")List<Long> ids);

    /**
     * Overrides findAll to return every item, newest first.
     */
    @Override
    @Query("select d from DataDictItemPo d order by d.createTime desc")
    List<DataDictItemPo> findAll();

    @Override
    @Query("select d from DataDictItemPo d where d.id=?")
    DataDictItemPo findOne(Long id);

    /**
     * Same filter and order as getWord, without paging.
     */
    @Query("select d from DataDictItemPo d where d.dataDictCatalogPo.id=? order by d.createTime desc")
    List<DataDictItemPo> findByPid(Long pid);

    /**
     * Bulk update that skips the persistence context, so entities already loaded keep their old
     * name.
     */
    @Modifying
    @Query("update DataDictItemPo set name=?2 where id=?1")
    void updateName(Long id, String name);

    /**
     * Counts items in catalog pid with this exact fieldIdentifier; a result above 0 means the
     * identifier is already used there.
     */
    @Query("select count(*) from DataDictItemPo d where fieldIdentifier=:fieldIdentifier and d.dataDictCatalogPo.id=:pid")
	Long checkRepeatField(@Param("fieldIdentifier") String fieldIdentifier, @Param("pid") Long pid);
    
    /**
     * Returns the rows that checkRepeatField counts.
     */
    @Query("select d from DataDictItemPo d where fieldIdentifier=:fieldIdentifier and d.dataDictCatalogPo.id=:pid")
    List<DataDictItemPo> getSameField(@Param("fieldIdentifier") String fieldIdentifier, @Param("pid") Long pid);
    
    /**
     * The first argument is compared with fieldIdentifier, not name, so for the same arguments
     * this gives the same count as checkRepeatField.
     */
    @Query("select count(*) from DataDictItemPo d where fieldIdentifier=?1 and d.dataDictCatalogPo.id=?2")
    Long checkRepeatName(String newName, Long pid);

    /**
     * Deletes every item that belongs to any listed catalog; this is the item side of
     * DataBizDictCatalogRepository.deleteCatalogs.
     */
    @Transactional
    @Modifying
    @Query("delete from DataDictItemPo d where d.dataDictCatalogPo.id in :ids")
    void deleteCatalogs(@Param("ids")List<Long> ids);

    /**
     * One row per distinct name within a catalog, paged; findCountBusiness gives the matching
     * total.
     */
    @Query("select b from DataDictItemPo b where b.dataDictCatalogPo.id=:pid group by b.name order by b.createTime desc")
	List<DataDictItemPo> getWordByName(@Param("pid")Long pid,Pageable pageable);
    
    /**
     * Same grouping, but filtered on dictionaryId instead of the catalog relation.
     */
    @Query("select b from DataDictItemPo b where b.dictionaryId=:dictId group by b.name order by b.createTime desc")
	List<DataDictItemPo> getWordByDict(@Param("dictId")Long dictId, Pageable pageable);
   
    /**
     * Counts groups, not rows: the inner query yields one row per distinct matching name, so the
     * names "a", "a", "b" give 2. This is the total for getWordByNameAndCode.
     */
    @Query(nativeQuery=true,value="select count(*) from (select count(*) from data_dict_item  where catalog_Id=:pid and (name like %:code% or field_Identifier like %:code%) group by name) d")
	int findCountByBusiness(@Param("code")String code, @Param("pid")Long pid);
    /**
     * Count of distinct names in a whole catalog, the total for getWordByName.
     */
    @Query(nativeQuery=true,value="select count(*) from (select count(*) from data_dict_item b where b.catalog_Id=?1 group by b.name) d")
	int findCountBusiness( Long pid);
    
    /**
     * Grouped and filtered page; findCountByBusiness gives its total.
     */
    @Query("select b from DataDictItemPo b where b.dataDictCatalogPo.id=:pid and (b.name like %:code% or b.fieldIdentifier like %:code%) group by b.name order by b.createTime desc")
	List<DataDictItemPo> getWordByNameAndCode(@Param("pid")Long pid,Pageable pageable,@Param("code")String code);
    
    /**
     * Exact-name lookup within a catalog; several items can share one name, so this returns a
     * list.
     */
    @Query("select b from DataDictItemPo b where b.dataDictCatalogPo.id=:pid and b.name=:name")
	List<DataDictItemPo> getWordFromName(@Param("pid")Long pid, @Param("name")String name);

    /**
     * Counts rows, not distinct names, so for the same catalog it can be larger than
     * findCountBusiness.
     */
    @Query("select count(*) from DataDictItemPo b where b.dataDictCatalogPo.id=:pid")
	Long findCountByPid(@Param("pid") Long pid);
    
    /**
     * Row count for the same search as findByNameOrCode; countNameOrCode applies the same filter
     * with its arguments swapped.
     */
    @Query("select count(*) from DataDictItemPo b where b.dataDictCatalogPo.id=:pid and (b.name like %:code% or b.fieldIdentifier like %:code%)")
	Long findCountByCode(@Param("pid")Long pid, @Param("code")String code);
    
    @Query("select count(*) from DataDictItemPo d where (d.name like %:code% or d.fieldIdentifier like %:code%) and d.dataDictCatalogPo.id=:catalogId")
    Long countNameOrCode(@Param("code")String code, @Param("catalogId")Long catalogId);

    /**
     * The ids are catalog ids, matched against each item's catalog, not item ids.
     */
    @Deprecated
    @Query("select d from DataDictItemPo d where d.dataDictCatalogPo.id in (:ids)")
	List<DataDictItemPo> findByIds(@Param("ids")List<Long> ids);

    /**
     * 获取父目录下所有子目录中词条的字段标识
     * @param pid 父目录id
     * @return 字段标识的集合
     */
    @Deprecated
	@Query(value = "select a.field_identifier from data_dict_item a where a.catalog_id in (select b.id from data_dict_catalog b where b.pid = :pid)", nativeQuery=true)
    List<String> findDataFromDictionary(@Param("pid")Long pid);

    /**
     * 获取与指定目录同级的所有目录中词条的字段标识
     * @param pid 目录id
     * @return
     */
    @Deprecated
    @Query(value="select a.field_identifier from data_dict_item a where a.catalog_id in (select b.id from data_dict_catalog b where b.pid = (select pid from data_dict_catalog c where c.id=:pid))",nativeQuery=true)
	List<String> findDataFromCatalogs(@Param("pid") Long pid);
    
    /**
     * Field identifiers of items in catalog pid and in its direct children; UNION drops duplicate
     * identifiers.
     */
    @Deprecated
    @Query(value="select field_identifier from data_dict_item where catalog_id in (select id from  data_dict_catalog where pid = :pid) union select field_identifier from data_dict_item where catalog_id = :pid",nativeQuery=true)
	List<String> findByHandDic(@Param("pid") Long pid);

    /**
     *
     * @param pid 目录id
     * @return 同级目录及其父目录中词条的字段标识集合
     */
    @Deprecated
    @Query(value="select field_identifier from data_dict_item where catalog_id in (select id from  data_dict_catalog where pid = (select pid from data_dict_catalog where id = :pid)) union select field_identifier from data_dict_item where catalog_id = (select pid from data_dict_catalog where id = :pid)",nativeQuery=true)
    List<String> findByHandCta(@Param("pid") Long pid);

}
