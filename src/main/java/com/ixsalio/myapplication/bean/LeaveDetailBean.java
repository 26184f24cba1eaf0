/*
 * Leave requests: datas.list holds one entry per request with its id, approval status, student
 * name, class hour number, lesson date and times, and a leaveTime string.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

public class LeaveDetailBean {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {

        /**
         * Null when datas has no list field, so readers must check before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            /**
             * approveStatus is an int code defined by the server.
             */
            private int approveStatus;
            private String stuName;
            private int classHourNum;
            /**
             * Dates and times are kept as the strings the server sends; nothing here parses them.
             */
            private String attendClassDate;
            private String attendClassStartTime;
            private String attendClassEndTime;
            private String leaveTime;

            public int getId() {
                return id;
            }

            public int getApproveStatus() {
                return approveStatus;
            }

            public String getStuName() {
                return stuName;
            }

            public int getClassHourNum() {
                return classHourNum;
            }

            public String getAttendClassDate() {
                return attendClassDate;
            }

            public String getAttendClassStartTime() {
                return attendClassStartTime;
            }

            public String getAttendClassEndTime() {
                return attendClassEndTime;
            }

            public String getLeaveTime() {
                return leaveTime;
            }
        }
    }
}
