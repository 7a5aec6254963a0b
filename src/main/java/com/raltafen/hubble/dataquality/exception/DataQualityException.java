package com.raltafen.hubble.dataquality.exception;

/**
 * 带数据的业务异常. Like BaseException, it also carries a data payload, which ExceptionHandlers
 * returns in the "data" field of the error body.
 */
public class DataQualityException extends BaseException {

    private static final long serialVersionUID = 1L;

    private Object data;

    public DataQualityException(int status, String errorCode, String userMessage, Object data) {
        super(status, errorCode, userMessage);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
