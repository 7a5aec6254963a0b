/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.dto.PaginationParam,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.dto;

/**
 * Paging of a result page: {"pageNow":1,"pageSize":10,"total":42}. Callers pass -1 for pageNow
 * and pageSize when the list is not paged.
 */
public class PaginationParam {

    private int pageNow;

    private int pageSize;

    private long total;

    public PaginationParam() {
    }

    public PaginationParam(int pageNow, int pageSize, long total) {
        this.pageNow = pageNow;
        this.pageSize = pageSize;
        this.total = total;
    }

    public int getPageNow() {
        return pageNow;
    }

    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
