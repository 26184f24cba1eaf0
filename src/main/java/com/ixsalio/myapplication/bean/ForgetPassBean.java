/*
 * Response with just a code and a message, and no data payload.
 */
package com.ixsalio.myapplication.bean;

public class ForgetPassBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
