package com.ixsalio.module_base.bean;

/**
 * The sign record of a lesson; datas is null while there is none.
 */
public class GetSignRecordBean {

    private int code;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
