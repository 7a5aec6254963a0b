/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.dto.ResponseList,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.dto;

/**
 * JSON envelope around one page of a list:
 * {"status":200,"errorCode":null,"userMessage":null,
 *  "data":{"metadata":{"pagination":{"pageNow":1,"pageSize":10,"total":42}},"resultSet":[...]}}.
 */
public class ResponseList<T> extends BaseResponse {

    private ResultSet<T> data;

    public ResponseList() {
    }

    public ResponseList(ResultSet<T> data) {
        this.data = data;
    }

    public ResultSet<T> getData() {
        return data;
    }

    public void setData(ResultSet<T> data) {
        this.data = data;
    }
}
