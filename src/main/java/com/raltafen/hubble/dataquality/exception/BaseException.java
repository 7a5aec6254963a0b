package com.raltafen.hubble.dataquality.exception;

/**
 * 业务异常. Unchecked, so services throw it without declaring it. ExceptionHandlers turns it into
 * a BaseResponse with the exception's status as HTTP status, error code and user message.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * HTTP status answered to the client; 500 unless given.
     */
    private int status = 500;

    private String errorCode;

    private String userMessage;

    public BaseException() {
        super();
    }

    public BaseException(int status, String errorCode, String userMessage) {
        super(userMessage);
        this.status = status;
        this.errorCode = errorCode;
        this.userMessage = userMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getUserMessage() {
        return userMessage;
    }
}
