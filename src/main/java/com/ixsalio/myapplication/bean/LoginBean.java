/*
 * Login response; data carries the session token as a string.
 */
package com.ixsalio.myapplication.bean;

import com.ixsalio.module_base.base.BaseResponse;

public class LoginBean extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String token;

        public String getToken() {
            return token;
        }
    }
}
