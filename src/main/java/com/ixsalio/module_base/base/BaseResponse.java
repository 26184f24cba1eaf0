package com.ixsalio.module_base.base;

/**
 * Reply made of a code (1 is success) and a message.
 */
public class BaseResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
