/*
 * Read-only reply in three levels: code and message, then datas with an id, needPlace and the list
 * of places. Each place has a name, coordinates and a range. A level the reply omits is null, so
 * callers check datas and signPlacelist before use.
 */
package com.ixsalio.module_base.bean;

import java.util.List;

/**
 * Sign-in configuration of a class: whether the place counts, and the places with their ranges.
 */
public class GetSignPlaceBean {

    private int code;
    private String message;
    private DatasBean datas;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private int id;
        private int needPlace;
        private List<SignPlacelistBean> signPlacelist;

        public int getId() {
            return id;
        }

        public int getNeedPlace() {
            return needPlace;
        }

        /**
         * Null, not an empty list, when the reply has no signPlacelist.
         */
        public List<SignPlacelistBean> getSignPlacelist() {
            return signPlacelist;
        }

        public static class SignPlacelistBean {
            private String signPlace;
            private double latitude;
            private double longitude;
            /**
             * 米
             */
            private int ranges;

            public String getSignPlace() {
                return signPlace;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getRanges() {
                return ranges;
            }
        }
    }
}
