/*
 * Graph repository for LINEAGE-style relationships between TABLE nodes, plus aggregate counts
 * grouped by the nodes' dataSourceUrl.
 */
package com.raltafen.hubble.common.dao.neo4j;

import com.raltafen.hubble.common.po.neo4j.DataSetLineagePO;

import java.util.List;
import java.util.Map;

import org.springframework.data.neo4j.annotation.Query;
import org.springframework.data.neo4j.repository.GraphRepository;

public interface LineageRepository extends GraphRepository<DataSetLineagePO> {

    /**
     * Uses internal Neo4j ids through id(), unlike the repositories that key on a property.
     */
    @Query("MATCH(s:TABLE)-[r]->(e:TABLE) where id(s)={0} and id(e)={1} return count(r)")
    int countNodeRelation(Long startId, Long endId);

    /**
     * Each map row holds the keys dataSourceUrl and count, one row per distinct URL.
     */
    @Query("MATCH(n:TABLE) return n.dataSourceUrl as dataSourceUrl, count(n) as count")
    List<Map<String, Object>> groupNodesByDataSourceUrl();

    /**
     * One row for each start and end URL pair, counting relationships from the first to the
     * second.
     */
    @Query("MATCH(s:TABLE)-[r]->(e:TABLE) return s.dataSourceUrl as startDataSourceUrl, e.dataSourceUrl as endDataSourceUrl, count(r) as count")
    List<Map<String, Object>> groupRelationsByDataSourceUrl();

}
