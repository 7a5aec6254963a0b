/*
 * Turns exceptions thrown by any controller into JSON error responses whose HTTP status matches
 * the status in the body. Spring picks the handler whose declared type is closest to the thrown
 * exception, so the catch-all Exception handler runs only when no more specific handler matches.
 * Each handler prints the stack trace before it builds its response.
 */
package com.raltafen.hubble.dataquality.exception;

import cetc.chinacloud.co.onex.common.dto.BaseResponse;

import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.tomcat.util.http.fileupload.FileUploadBase;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.multipart.MultipartException;

@ControllerAdvice
public class ExceptionHandlers {

    @ExceptionHandler(BaseException.class)
    public ResponseEntity<BaseResponse> handleBaseException(BaseException e) {
        e.printStackTrace();
        BaseResponse baseResponse = new BaseResponse(e.getStatus(), e.getErrorCode(), e.getUserMessage());
        // HttpStatus.valueOf throws IllegalArgumentException for a code that is not a standard
        // HTTP status, so getStatus must return a real code such as 404.
        return new ResponseEntity<>(baseResponse, HttpStatus.valueOf(e.getStatus()));
    }

    @ExceptionHandler(DataQualityException.class)
    public ResponseEntity<Map> handleDataQualityException(DataQualityException e) {
        e.printStackTrace();
        // A map is used here so the exception's data payload can be sent next to status, errorCode
        // and userMessage.
        Map<String,Object> map = Maps.newHashMap();
        map.put("status",e.getStatus());
        map.put("errorCode",e.getErrorCode());
        map.put("userMessage",e.getUserMessage());
        map.put("data", e.getData());
        return new ResponseEntity<>(map, HttpStatus.valueOf(e.getStatus()));
    }

    /**
     * 上传文件大小超限时返回 400
     * @param e Exception
     * @return 文件过大的错误响应
     */
    @ExceptionHandler(value = {MultipartException.class, FileUploadBase.FileSizeLimitExceededException.class, FileUploadBase.SizeLimitExceededException.class})
    public ResponseEntity<BaseResponse> handleException(Exception e) {
        e.printStackTrace();
        // The body is the same whichever of the three types was caught.
        BaseResponse baseResponse = new BaseResponse(400, "fileSizeToolarge", "文件过大");
        return new ResponseEntity(baseResponse, HttpStatus.valueOf(400));
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<BaseResponse> handleAnyException(Exception e) {
        e.printStackTrace();
        // The raw exception message goes to the client and may be null.
        BaseResponse baseResponse = new BaseResponse(500, "InternalServerError", e.getMessage());
        return new ResponseEntity<>(baseResponse, HttpStatus.valueOf(500));
    }
}
