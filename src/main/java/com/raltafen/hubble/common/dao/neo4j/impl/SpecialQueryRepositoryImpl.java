/*
 * Runs variable-depth lineage traversals through a Neo4j OGM session and maps each result to
 * lineage relationship objects. Every method builds a two-part UNION query: one part walks
 * incoming lineage edges from the start node, the other walks outgoing ones. The depth arguments
 * become the path-length range in the Cypher text.
 */
package com.raltafen.hubble.common.dao.neo4j.impl;

import com.raltafen.hubble.common.dao.neo4j.SpecialQueryRepository;
import com.raltafen.hubble.common.po.neo4j.DataResLineagePO;
import com.raltafen.hubble.common.po.neo4j.DataSetLineagePO;

import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.collections4.map.HashedMap;
import org.neo4j.ogm.session.Session;
import org.neo4j.ogm.session.SessionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class SpecialQueryRepositoryImpl implements SpecialQueryRepository {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Bean named sessionFactory; each method call opens its own session from it.
     */
    @Resource(name = "sessionFactory")
    private SessionFactory sessionFactory;

    @Override
    public Iterable<DataSetLineagePO> findAllRelationNodeById(Long id, int deep) {
        String deepStr = "";
        // For example, deep 3 gives LINEAGE*0..3, which also allows zero-length paths from x. A
        // deep of 0 or less leaves LINEAGE* with no upper limit.
        if (deep > 0) {
            deepStr = "0.." + deep;
        }
        Session currentSession = sessionFactory.openSession();
        // The id is joined straight into the text. UNION drops duplicate rows, and each row is the
        // relationship list of one path.
        String sql = "MATCH p=(x:TABLE)<-[s:LINEAGE*" + deepStr + "]-(y:TABLE) where id(x)=" + id + " WITH s, relationships(p) AS r return r"
                + " UNION match p=(x:TABLE)-[s:LINEAGE*" + deepStr + "]->(y:TABLE) where id(x)=" + id + " WITH s, relationships(p) AS r return r";
        return currentSession.query(DataSetLineagePO.class, sql, new HashedMap());
    }

    @Override
    public Iterable<DataSetLineagePO> findAllRelationNodeByUrl(String dataSetUrl, int deep) {
        String deepStr = "";
        if (deep > 0) {
            deepStr = "0.." + deep;
        }
        Session currentSession = sessionFactory.openSession();
        // The URL is bound as the named parameter dataSetUrl instead of being joined into the
        // text, and the depth is still joined in.
        String sql = "MATCH p=(x:TABLE)<-[s:LINEAGE*" + deepStr + "]-(y:TABLE) where x.dataSetUrl={dataSetUrl} WITH s, relationships(p) AS r return r"
                + " UNION match p=(x:TABLE)-[s:LINEAGE*" + deepStr + "]->(y:TABLE) where x.dataSetUrl={dataSetUrl} WITH s, relationships(p) AS r return r";
        Map<String, Object> params = new HashedMap<>();
        params.put("dataSetUrl", dataSetUrl);
        return currentSession.query(DataSetLineagePO.class, sql, params);
    }

    @Override
    public Iterable<DataResLineagePO> findDataResRelationById(Long dataResId, Integer fromDeep, Integer toDeep) {
        String fromDeepStr = "";
        // The Integer is unboxed for the comparison, so fromDeep and toDeep must not be null, or a
        // NullPointerException follows.
        if (fromDeep > 0) {
            fromDeepStr = "0.." + fromDeep;
        }
        String toDeepStr = "";
        if (toDeep > 0) {
            toDeepStr = "0.." + toDeep;
        }
        Session currentSession = sessionFactory.openSession();
        String sql = "MATCH p=(x:DATARES)<-[s:DATARES_LINEAGE*" + fromDeepStr + "]-(y:DATARES) where x.dataResId=" + dataResId + " WITH s, relationships(p) AS r return r"
                + " UNION match p=(x:DATARES)-[s:DATARES_LINEAGE*" + toDeepStr + "]->(y:DATARES) where x.dataResId=" + dataResId + " WITH s, relationships(p) AS r return r";
        // The parameter map is empty because dataResId is already inlined in the query.
        return currentSession.query(DataResLineagePO.class, sql, new HashedMap());
    }

}
