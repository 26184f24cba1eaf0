/*
 * Holds a response of code, message and a datas value kept as a plain String; setters store
 * arguments unchanged, and unset fields read 0 or null.
 */
package com.ixsalio.myapplication.bean;

public class GoAfterClassBean {

    private int code;
    private String datas;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(String datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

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
