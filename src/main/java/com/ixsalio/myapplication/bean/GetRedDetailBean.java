/*
 * Holds a response of code, message and a datas value that is a bare int, not an object; unset
 * fields read 0 or null.
 */
package com.ixsalio.myapplication.bean;

public class GetRedDetailBean {

    private int code;
    private int datas;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(int datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }
}
