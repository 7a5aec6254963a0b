/*
 * Repository for data zones. Most queries take a list of allowed zone ids and, optionally, a
 * keyword matched as a substring of the name or description. count(ids, keyword) and countByIdIn
 * give the totals for the matching list overloads.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataZonePO;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DataZoneDao extends JpaRepository<DataZonePO, Integer> {

	/**
	 * Native update; the returned int is the number of rows changed, which is 0 when no zone has
	 * that id.
	 */
	@Modifying
	@Query(value = "update data_zone set name=:name,description=:des where id=:dataZoneId", nativeQuery = true)
	int updateZone(@Param("dataZoneId") Integer dataZoneId, @Param("name") String name, @Param("des") String description);

	@Query("from DataZonePO where name = :name")
	List<DataZonePO> getDataZonePO(@Param("name") String name);

	/**
	 * Derived query that returns null when no zone matches; if several allowed zones share the
	 * name, Spring Data throws instead of picking one.
	 */
	DataZonePO findByNameAndIdIn(String name, List<Integer> ids);

	int countByIdIn(List<Integer> ids);

	@Query("select count(p) from DataZonePO p where p.id in ?1 and ( p.name like %?2% or description like %?2%)")
	int count(List<Integer> ids, String keyword);

	/**
	 * All four list overloads sort by the same convert_character expression on the name. When a
	 * Pageable is passed and the result is a List, Spring Data applies offset and limit without
	 * running a count query.
	 */
	@Query("select d from DataZonePO d where d.id in ?1 order by convert_character( d.name, 'gbk', 'gbk_bin')   asc")
	List<DataZonePO> list(List<Integer> ids);

	@Query("select d from DataZonePO d where d.id in ?1 and ( d.name like %?2%  or d.description like %?2%  )  order by convert_character( d.name, 'gbk', 'gbk_bin') asc")
	List<DataZonePO> list(List<Integer> ids, String currentKeyword);

	@Query("select d from DataZonePO d where d.id in ?1 order by convert_character( d.name, 'gbk', 'gbk_bin')   asc")
	List<DataZonePO> list(List<Integer> ids, Pageable pageable);

	@Query("select d  from DataZonePO d where d.id in ?1 and ( d.name like %?2% or d.description like %?2%) order by convert_character( d.name, 'gbk', 'gbk_bin') asc")
	List<DataZonePO> list(List<Integer> ids, String keyword, Pageable pageable);

	void deleteById(int id);

	DataZonePO findById(int id);

}
