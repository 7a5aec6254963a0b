/*
 * Stand-in for the platform library class cetc.chinacloud.co.onex.common.dto.BaseResponse,
 * written for this service from its callers, with only the members the service calls.
 */
package cetc.chinacloud.co.onex.common.dto;

/**
 * JSON envelope without a payload: {"status":200,"errorCode":null,"userMessage":null}.
 * A new envelope carries status 200 unless a status is given.
 */
public class BaseResponse {

    private int status = 200;

    private String errorCode;

    private String userMessage;

    public BaseResponse() {
    }

    public BaseResponse(int status) {
        this.status = status;
    }

    public BaseResponse(int status, String errorCode, String userMessage) {
        this.status = status;
        this.errorCode = errorCode;
        this.userMessage = userMessage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }
}
