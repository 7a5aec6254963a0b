/*
 * Lineage traversals whose path depth goes into the query text at runtime, so they cannot be fixed
 * @Query strings.
 */
package com.raltafen.hubble.common.dao.neo4j;

import com.raltafen.hubble.common.po.neo4j.DataResLineagePO;
import com.raltafen.hubble.common.po.neo4j.DataSetLineagePO;

public interface SpecialQueryRepository {
    Iterable<DataSetLineagePO> findAllRelationNodeById(Long id, int deep);

    Iterable<DataSetLineagePO> findAllRelationNodeByUrl(String dataSetUrl, int deep);

    /**
     * fromDeep bounds the upstream walk and toDeep bounds the downstream walk.
     */
    Iterable<DataResLineagePO> findDataResRelationById(Long dataResId, Integer fromDeep, Integer toDeep);
}
