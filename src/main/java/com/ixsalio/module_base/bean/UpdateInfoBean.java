/*
 * Only the nested UpdateInfo carries data; the outer class has no fields of its own.
 */
package com.ixsalio.module_base.bean;

/**
 * Holds UpdateInfo, the published app version that JSONHandler reads from the update check.
 */
public class UpdateInfoBean {

    /**
     * Filled only through its setters, one per field, and has no getters, so the builder copies in
     * each value it wants kept.
     */
    public static class UpdateInfo {
        private String appFlag;
        private String appUrl;
        private String createTime;
        private String id;
        private String vDescribe;
        private String version;
        private int vTips;

        public void setAppFlag(String appFlag) {
            this.appFlag = appFlag;
        }

        public void setAppUrl(String appUrl) {
            this.appUrl = appUrl;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setVDescribe(String vDescribe) {
            this.vDescribe = vDescribe;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * vTips is the only int field; id, version and the rest are strings.
         */
        public void setVTips(int vTips) {
            this.vTips = vTips;
        }
    }
}
