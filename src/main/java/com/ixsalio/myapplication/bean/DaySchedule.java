/*
 * One day's lessons: each entry carries course and class names, times as strings, school and
 * place, class and teach ids, an attendance field and the lesson's sign state.
 */
package com.ixsalio.myapplication.bean;

import com.ixsalio.module_base.bean.GetTeachClassBean;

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
        /**
         * classId and teachId are ints, 0 when missing from the response.
         */
        private int classId;
        private String className;
        /**
         * Typed Object, so its runtime type depends on the parser and on what the server sends;
         * readers must check it, and it is null when absent.
         */
        private Object hasAttend;
        private int teachId;
        /** The same sign state as a lesson of getTeachClass. */
        private GetTeachClassBean.Datas.Data.SignVO signVO;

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

        public GetTeachClassBean.Datas.Data.SignVO getSignVO() {
            return signVO;
        }
    }
}
