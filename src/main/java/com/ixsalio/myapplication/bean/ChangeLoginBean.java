/*
 * Response of switching the logged-in account: data carries the new session token and the school
 * id as an int.
 */
package com.ixsalio.myapplication.bean;

import com.ixsalio.module_base.base.BaseResponse;

public class ChangeLoginBean extends BaseResponse {

    private Data data;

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
