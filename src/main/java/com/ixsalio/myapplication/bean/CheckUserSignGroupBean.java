/*
 * Holds a reply with an int code, an int data value, a message and a datas object, handled only
 * through plain setters and getters.
 */
package com.ixsalio.myapplication.bean;

public class CheckUserSignGroupBean {

    private int code;
    private int data;
    private DatasEntity datas;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Declares no fields, so it can carry no values from a datas object.
     */
    public class DatasEntity {
    }
}
