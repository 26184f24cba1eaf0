/*
 * Holds a response with an integer code, a string payload in datas and a message; code reads 0 and
 * the strings read null until their setters run.
 */
package com.ixsalio.module_base.bean;

public class PushCallNameBean {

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
