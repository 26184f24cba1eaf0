package com.ixsalio.myapplication.bean;

public class ChangePasswordResultBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
