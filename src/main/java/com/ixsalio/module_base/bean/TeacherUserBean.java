/*
 * Parses a JSON response with Gson into code, message and a DatasBean of five String fields.
 * objectFromData builds a fresh Gson per call and maps JSON keys to fields by exact name, so keys
 * such as LXDH and XM must match in case.
 */
package com.ixsalio.module_base.bean;

import com.google.gson.Gson;

public class TeacherUserBean {

    private String message;
    private int code;
    private DatasBean datas;

    /**
     * Gson.fromJson throws JsonSyntaxException on malformed JSON and returns null for null input,
     * so callers must handle both before calling getCode.
     */
    public static TeacherUserBean objectFromData(String json) {

        return new Gson().fromJson(json, TeacherUserBean.class);
    }

    public String getMessage() {
        return message;

    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public void setDatas(DatasBean datas) {
        this.datas = datas;
    }

    /**
     * Static nested, unlike the inner classes in the other beans, so Gson or callers can create it
     * without a TeacherUserBean; its own objectFromData parses just this part.
     */
    public static class DatasBean {
        private String zp;

        public String getZp() {
            return zp;
        }

        public void setZp(String zp) {
            this.zp = zp;
        }
        public static DatasBean objectFromData(String json) {

            return new Gson().fromJson(json, DatasBean.class);
        }

        private String LXDH;
        private String orgName;
        private String XM;
        private String type;

        public String getLXDH() {
            return LXDH;
        }

        public void setLXDH(String LXDH) {
            this.LXDH = LXDH;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public String getXM() {
            return XM;
        }

        public void setXM(String XM) {
            this.XM = XM;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
