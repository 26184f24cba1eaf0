/*
 * Request body filled only through setters, with no getters, so the field names are the keys it is
 * sent under. Each detailDT0s entry holds one student and that student's status.
 */
package com.ixsalio.module_base.bean;

import java.util.List;

/**
 * Roll call of one lesson, sent as JSON: one status per student.
 */
public class CallNameBean {

    private String attendClassDate;
    private int classHourNum;
    private String teacherId;
    private int tutorialClassId;
    /**
     * The list and its element type share the name detailDT0s, which is also the field's key.
     */
    private List<detailDT0s> detailDT0s;

    public void setAttendClassDate(String attendClassDate) {
        this.attendClassDate = attendClassDate;
    }

    public void setClassHourNum(int classHourNum) {
        this.classHourNum = classHourNum;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTutorialClassId(int tutorialClassId) {
        this.tutorialClassId = tutorialClassId;
    }

    public void setDetailDT0s(List<detailDT0s> detailDT0s) {
        this.detailDT0s = detailDT0s;
    }

    /**
     * Static, so entries can be built without a CallNameBean instance.
     */
    public static class detailDT0s {
        private String stuId;
        private String stuName;
        private String gradeName;
        private String className;
        /**
         * Nothing here checks status; it carries whatever int the caller sets.
         */
        private int status;

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
