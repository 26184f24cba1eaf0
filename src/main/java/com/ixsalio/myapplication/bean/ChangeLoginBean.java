package com.ixsalio.myapplication.bean;

public class ChangeLoginBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int schId;
        private String token;

        public int getSchId() {
            return schId;
        }

        public String getToken() {
            return token;
        }
    }
}
