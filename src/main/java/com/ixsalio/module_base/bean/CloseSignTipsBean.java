/*
 * Read-only reply with a code and a message, both set from outside.
 */
package com.ixsalio.module_base.bean;

public class CloseSignTipsBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
