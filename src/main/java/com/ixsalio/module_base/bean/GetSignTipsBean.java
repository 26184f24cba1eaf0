package com.ixsalio.module_base.bean;

/**
 * datas is null or empty while the sign-in tips are still to be shown.
 */
public class GetSignTipsBean {

    private int code;
    private String datas;

    public int getCode() {
        return code;
    }

    public String getDatas() {
        return datas;
    }
}
