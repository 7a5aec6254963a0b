/*
 * Spring Data Neo4j repository for relationships between DATARES nodes, looked up by the nodes'
 * dataResId property rather than by graph id. Each query matches any relationship type directed
 * from s to e, and {0} and {1} bind the method arguments in order.
 */
package com.raltafen.hubble.common.dao.neo4j;

import com.raltafen.hubble.common.po.neo4j.DataResLineagePO;

import java.util.List;

import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.Neo4jRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DataResLineageRepository extends Neo4jRepository<DataResLineagePO, Long> {
    /**
     * Only the s-to-e direction matches, so a relationship running from e back to s is not found.
     */
    @Query("MATCH(s:DATARES)-[r]->(e:DATARES) where s.dataResId={0} and e.dataResId={1} return r")
    DataResLineagePO getDataResLineageByDataResId(Long startDataResId, Long endDataResId);

    @Query("MATCH(s:DATARES)-[r]->(e:DATARES) where s.dataResId={0} return count(r)")
    int countRelationStartNode(Long startDataResId);

    @Query("MATCH(s:DATARES)-[r]->(e:DATARES) where e.dataResId={0} return count(r)")
    int countRelationEndNode(Long endDataResId);

    /**
     * Matches relationships that touch the node on either end, covering both its outgoing and
     * incoming lineage.
     */
    @Query("MATCH(s:DATARES)-[r]->(e:DATARES) where s.dataResId={0} or e.dataResId={0} return r")
    List<DataResLineagePO> getDataResLineageListByDataResId(Long dataResId);
}
