/*
 * Spring Data Neo4j repository for DATARES nodes, keyed by dataResId. It covers lookup, pair
 * relationship counts, deletion and finding nodes without lineage.
 */
package com.raltafen.hubble.common.dao.neo4j;

import com.raltafen.hubble.common.po.neo4j.DataResNodePO;

import java.util.List;

import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.Neo4jRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DataResNodeRepository extends Neo4jRepository<DataResNodePO, Long> {
    /**
     * Derived query that matches on the dataResId property, not on the internal graph id.
     */
    DataResNodePO findByDataResId(Long dataResId);

    @Query("MATCH(s:DATARES)-[r]->(e:DATARES) where s.dataResId={0} and e.dataResId={1} return count(r)")
    int getNodeRelationCount(Long startDataResId, Long endDataResId);

    Long deleteByDataResId(Long dataResId);

    /**
     * The MATCH needs at least one DATARES_LINEAGE relationship to another DATARES node, so a node
     * without one matches nothing and is not deleted. DETACH removes all its other relationships
     * too.
     */
    @Query("MATCH (a:DATARES)-[r:DATARES_LINEAGE]-(b:DATARES) where a.dataResId ={0} DETACH delete a,r")
    Long deleteRelationAndNodeByDataResId(Long dataResId);

    /**
     * Checks for DATARES_LINEAGE in either direction, to a node of any label.
     */
    @Query("MATCH (n:DATARES) WHERE NOT (n)-[:DATARES_LINEAGE]-() return n")
    List<DataResNodePO> getDataResNodeNotRelation();
}
