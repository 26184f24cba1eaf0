/*
 * Read-only reply of code, message and datas. datas stays a string, so callers convert the noted
 * UTC time themselves.
 */
package com.ixsalio.module_base.bean;

/**
 * Server time in datas, UTC, as "yyyy-MM-dd'T'HH:mm:ss.SSS".
 */
public class GetTimeBean {

    private int code;
    private String datas;
    private String message;

    public int getCode() {
        return code;
    }

    public String getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }
}
