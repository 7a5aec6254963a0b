/*
 * Repository for data resource tags, whose hierarchy is stored in data_res_tag_tree as
 * ancestor–descendant pairs with a distance. The native queries join those pairs to data_res_tag
 * and keep only the tags of one zone, so a subtree can be read in one query without walking it
 * level by level.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResTagPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * getSubLayer returns the descendants at exactly the given distance from the ancestor: distance 1
 * gives direct children and distance 2 gives grandchildren. getAllChildren drops the distance
 * filter and returns every descendant in the zone.
 */
@Repository
public interface DataResTagDao extends JpaRepository<DataResTagPo, Integer> {

    /**
     * 修改目录名
     * @param name
     * @param id
     */
    @Deprecated
    @Modifying
    @Query("update DataResTagPo t set t.name=:name where  t.id= :id")
    void updateNameById(@Param("name") String name, @Param("id") Integer id);

    /**
     * 获取指定目录各级父目录,降序
     * @param id
     * @return
     */
    @Deprecated
    @Query(nativeQuery=true,value = "SELECT id,name,createTime FROM data_res_tag_tree AS A JOIN tag AS B ON A.ancestor=B.id WHERE descendant=:id AND ancestor>0 ORDER BY distance DESC")
    List<DataResTagPo> getAllAncestor(@Param("id") int id);

    /**
     * 根据distance获取子目录的顶层目录
     * @param ancestor
     * @param distance
     * @return
     */
    @Query(nativeQuery=true,value = "SELECT b.* FROM data_res_tag_tree as a JOIN data_res_tag as b ON a.descendant=b.id WHERE a.ancestor=:ancestor AND a.distance=:n and b.zone_id=:zoneId")
    List<DataResTagPo> getSubLayer(@Param("ancestor") int ancestor, @Param("n") int distance, @Param("zoneId") Long zoneId);
    /**
     * 根据ancestor获取所有子目录
     * @param ancestor
     * @return
     */
    @Query(nativeQuery=true,value = "SELECT b.* FROM data_res_tag_tree as a JOIN data_res_tag as b ON a.descendant=b.id WHERE a.ancestor=:ancestor and b.zone_id=:zoneId")
    List<DataResTagPo> getAllChildren(@Param("ancestor") int ancestor, @Param("zoneId") Long zoneId);

    /**
     * 删除目录
     * @param id
     */
    @Modifying
    @Query("delete from DataResTagPo t where t.id = :id")
    void deleteById(@Param("id") int id);

}
