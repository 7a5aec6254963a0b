/*
 * Repository for the links between tags and data resources. findOneByTagAndDataRes checks whether
 * a tag is already attached to a resource and returns null when it is not. The two derived finders
 * list the links from either side, by tag id or by resource id.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResTagObjectPo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DataResTagObjectDao extends JpaRepository<DataResTagObjectPo, Integer> {

    /**
     * 根据tag-id查询标记关系是否存在
     * @param tagId
     * @param dataResId
     * @return
     */
    @Query(value = "select b from DataResTagObjectPo b where b.dataResId = :dataResId and b.tagId = :id")
    DataResTagObjectPo findOneByTagAndDataRes(@Param("id") Integer tagId,@Param("dataResId") Integer dataResId);

    /**
     * 根据资源目录id查询标记关系
     * @param id
     * @return
     */
    List<DataResTagObjectPo> findByTagId(Integer id);

    /**
     * 根据资源id查询标记关系
     * @param id
     * @return
     */
    List<DataResTagObjectPo> findByDataResId(Integer id);

}
