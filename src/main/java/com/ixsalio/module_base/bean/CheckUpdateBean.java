/*
 * Holds a response with a numeric return code, a message and one nested DataEntity record of app
 * version details. Everything is set and read through plain accessors, with no validation. Unset
 * fields keep Java's defaults: 0 for ints and null for references.
 */
package com.ixsalio.module_base.bean;

public class CheckUpdateBean {

    private String msg;
    private int returnCode;
    /**
     * Stays null until setData is called, so a caller reading getData().getVersion() must check
     * for null first.
     */
    private DataEntity data;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Non-static inner class, so creating one with new outside CheckUpdateBean needs an enclosing
     * instance, as in outer.new DataEntity().
     */
    public class DataEntity {

        private String createTime;
        private String appId;
        private String vDescribe;
        /**
         * The only numeric field in DataEntity; when unset it reads as 0, which a caller cannot
         * tell apart from an explicit 0.
         */
        private int vTips;
        private String appUrl;
        private String id;
        private String appFlag;
        private String version;


        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setVDescribe(String vDescribe) {
            this.vDescribe = vDescribe;
        }

        public void setVTips(int vTips) {
            this.vTips = vTips;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAppFlag(String appFlag) {
            this.appFlag = appFlag;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAppId() {
            return appId;
        }

        public String getVDescribe() {
            return vDescribe;
        }

        public int getVTips() {
            return vTips;
        }

        public String getAppUrl() {
            return appUrl;
        }

        public String getId() {
            return id;
        }

        public String getAppFlag() {
            return appFlag;
        }

        public String getVersion() {
            return version;
        }
    }
}
