/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.dto.ResultSet,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.dto;

import java.util.List;

/**
 * One page of results with its metadata: {"metadata":{...},"resultSet":[...]}.
 */
public class ResultSet<T> {

    private Metadata metadata;

    private List<T> resultSet;

    public ResultSet() {
    }

    public ResultSet(Metadata metadata, List<T> resultSet) {
        this.metadata = metadata;
        this.resultSet = resultSet;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    public List<T> getResultSet() {
        return resultSet;
    }

    public void setResultSet(List<T> resultSet) {
        this.resultSet = resultSet;
    }
}
