package com.ixsalio.myapplication.bean;

/**
 * Push payload (com.avoscloud.Data); jumpUrl holds comma-separated key=value pairs.
 */
public class MessageBean {

    private String jumpUrl;

    public String getJumpUrl() {
        return jumpUrl;
    }
}
