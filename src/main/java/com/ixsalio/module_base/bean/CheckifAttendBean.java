/*
 * Holds a response made of an integer code, a plain string payload in datas and a message, with
 * simple getters and setters and no checks on any value.
 */
package com.ixsalio.module_base.bean;

public class CheckifAttendBean {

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
