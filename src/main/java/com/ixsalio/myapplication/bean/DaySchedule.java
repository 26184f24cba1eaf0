package com.ixsalio.myapplication.bean;

import java.util.List;

public class DaySchedule {

    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }

    public static class Datas {

        private String courseName;
        private int classHourNum;
        private String startTime;
        private String endTime;
        private String schoolName;
        private String teacherPlace;
        private int classId;
        private String className;
        private Object hasAttend;
        private int teachId;
        private SignVO signVO;

        public String getCourseName() {
            return courseName;
        }

        public int getClassHourNum() {
            return classHourNum;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getTeacherPlace() {
            return teacherPlace;
        }

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public Object getHasAttend() {
            return hasAttend;
        }

        public int getTeachId() {
            return teachId;
        }

        public SignVO getSignVO() {
            return signVO;
        }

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
