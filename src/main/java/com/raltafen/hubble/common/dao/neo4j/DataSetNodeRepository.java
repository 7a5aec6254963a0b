/*
 * Spring Data Neo4j repository for data set nodes, searched by name fragment or by exact URL.
 */
package com.raltafen.hubble.common.dao.neo4j;

import com.raltafen.hubble.common.po.neo4j.DataSetNodePO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.neo4j.repository.Neo4jRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface DataSetNodeRepository extends Neo4jRepository<DataSetNodePO, Long> {
    /**
     * Substring match on name, returned one page at a time as the Pageable sets out.
     */
    Page<DataSetNodePO> findByNameContaining(String name, Pageable pageable);

    DataSetNodePO findByDataSetUrl(String dataSetUrl);

}
