/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.dto.Metadata,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.dto;

/**
 * Metadata of a result page: {"pagination":{"pageNow":1,"pageSize":10,"total":42}}.
 */
public class Metadata {

    private PaginationParam pagination;

    public Metadata() {
    }

    public Metadata(PaginationParam pagination) {
        this.pagination = pagination;
    }

    public PaginationParam getPagination() {
        return pagination;
    }

    public void setPagination(PaginationParam pagination) {
        this.pagination = pagination;
    }
}
