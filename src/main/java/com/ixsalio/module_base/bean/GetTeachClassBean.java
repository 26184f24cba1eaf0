/*
 * Read-only reply shaped as datas.list. Each entry is one lesson with its times and a nested
 * SignVO holding sign-in and sign-out state. Every value comes only from the reply, so a missing
 * key makes its getter return null for objects or 0 for ints.
 */
package com.ixsalio.module_base.bean;

import java.util.List;

/**
 * The lessons of a class, with the sign-in state of each.
 */
public class GetTeachClassBean {

    /**
     * There is no code or message here, unlike the other replies. Callers reach the lessons
     * through getDatas().getList().
     */
    private Datas datas;

    public Datas getDatas() {
        return datas;
    }

    public static class Datas {
        private List<Data> list;

        public List<Data> getList() {
            return list;
        }

        /**
         * Ids and counts are ints, while times stay strings that callers parse themselves.
         */
        public static class Data {
            private int id;
            private String teacherId;
            private int classOpenType;
            private int classHourNum;
            /**
             * "yyyy-MM-dd HH:mm"
             */
            private String classStartTime;
            private String classEndTime;
            /**
             * week is kept exactly as the reply's text.
             */
            private String week;
            private SignVO signVO;

            public int getId() {
                return id;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public int getClassOpenType() {
                return classOpenType;
            }

            public int getClassHourNum() {
                return classHourNum;
            }

            /**
             * A parser using the pattern yyyy-MM-dd HH:mm matches the noted format; there are no
             * seconds.
             */
            public String getClassStartTime() {
                return classStartTime;
            }

            public String getClassEndTime() {
                return classEndTime;
            }

            public String getWeek() {
                return week;
            }

            public SignVO getSignVO() {
                return signVO;
            }

            /**
             * Sign state of one lesson: statuses are int codes and times are strings, left at 0 or
             * null when absent.
             */
            public static class SignVO {
                private int signInStatus;
                private String signInTime;
                private int signOutStatus;
                private String signOutTime;
                private int stuAttendance;
                private int endClassNotice;
                private int preClassMinutes;

                public int getSignInStatus() {
                    return signInStatus;
                }

                public String getSignInTime() {
                    return signInTime;
                }

                public int getSignOutStatus() {
                    return signOutStatus;
                }

                public String getSignOutTime() {
                    return signOutTime;
                }

                public int getStuAttendance() {
                    return stuAttendance;
                }

                public int getEndClassNotice() {
                    return endClassNotice;
                }

                public int getPreClassMinutes() {
                    return preClassMinutes;
                }
            }
        }
    }
}
