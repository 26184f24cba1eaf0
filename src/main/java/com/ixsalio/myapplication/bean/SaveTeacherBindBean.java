/*
 * Result of saving a link: a code and a message, with no data payload.
 */
package com.ixsalio.myapplication.bean;

public class SaveTeacherBindBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
