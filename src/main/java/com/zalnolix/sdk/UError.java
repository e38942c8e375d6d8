/*
 * Immutable holder of an error code, message and detail passed to SDK callbacks. toString, the
 * only place the values are read here, prints all three.
 */
package com.zalnolix.sdk;

/**
 * 回调给调用方的错误信息：错误码、提示信息、详细信息
 */
public class UError {

    private final String errorCode;
    private final String errorMessage;
    private final String errorDetail;

    public UError(String errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    @Override
    public String toString() {
        return "UError{errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", errorDetail=" + errorDetail + "}";
    }
}
