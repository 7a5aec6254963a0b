/*
 * Aggregates over the tag tree: for one ancestor tag it takes every descendant tag, joins the
 * tag–resource links, and then counts or sums the linked resources.
 */
package com.raltafen.hubble.common.dao.jpa;

import com.raltafen.hubble.common.po.jpa.DataResTagTreePo;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Both counts use DISTINCT, so a resource tagged under several descendants counts once, and the
 * relation variants keep only resources with relation_state above 0. The record sum is not
 * deduplicated: a resource with record_count 100 linked to two descendant tags adds 200 to the sum
 * but only 1 to each count. With no matching rows, SUM gives SQL NULL, so the Long result can be
 * null.
 */
@Repository
public interface DataResTagTreeDao extends JpaRepository<DataResTagTreePo, Integer> {

    /**
     * 根据descendant ID查询tree
     * @param descendantId
     * @return
     */
    List<DataResTagTreePo> findByDescendant(@Param("descendantId") int descendantId);


    /**
     * 根据ancestor查询下属资源总数（去重计数）
     * @param ancestorId
     * @return
     */
    @Query(nativeQuery = true,value = "SELECT COUNT(DISTINCT o.data_res_id) FROM data_res_tag_tree tree INNER JOIN data_res_tag_object o ON  tree.descendant=o.tag_id WHERE tree.ancestor = :ancestorId")
    Integer findDataResCountByAncestor(@Param("ancestorId") int ancestorId);

    /**
     * 根据ancestor查询下属关联数据集的资源总数（去重计数）
     * @param ancestorId
     * @return
     */
    @Query(nativeQuery = true,value = "SELECT COUNT(DISTINCT o.data_res_id) FROM data_res_tag_tree tree INNER JOIN data_res_tag_object o ON  tree.descendant=o.tag_id LEFT JOIN data_res res ON res.id=o.data_res_id WHERE tree.ancestor = :ancestorId and res.relation_state>0")
    Integer findDataResRelationCountByAncestor(@Param("ancestorId") int ancestorId);

    /**
     * 根据ancestor查询下属关联数据集的记录数之和（可重复计数，也就是一个资源可能会标记多次）
     * @param ancestorId
     * @return
     */
    @Query(nativeQuery = true,value = "SELECT SUM(t.record_count) FROM data_res_tag_tree tree INNER JOIN data_res_tag_object o ON  tree.descendant=o.tag_id LEFT JOIN data_res res ON res.id=o.data_res_id LEFT JOIN dict_dataset t ON t.id=res.dataset_id WHERE tree.ancestor = :ancestorId and res.relation_state>0")
    Long findDataResRelationTableCountByAncestor(@Param("ancestorId") int ancestorId);

}
