package com.ixsalio.module_base.base;

/**
 * Reply made of a code, a message and a payload of type T under "data".
 */
public class BaseResponse2<T> {

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
