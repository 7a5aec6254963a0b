/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.dto.ResponseObject,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.dto;

/**
 * JSON envelope around a single value:
 * {"status":200,"errorCode":null,"userMessage":null,"data":...}.
 */
public class ResponseObject<T> extends BaseResponse {

    private T data;

    public ResponseObject() {
    }

    public ResponseObject(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
