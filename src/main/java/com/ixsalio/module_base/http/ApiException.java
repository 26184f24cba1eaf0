package com.ixsalio.module_base.http;

/**
 * A failure reported by the server: its error code and message.
 */
public class ApiException extends RuntimeException {

    private int errcode;
    private String errmsg;

    public ApiException() {
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
