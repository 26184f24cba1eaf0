/*
 * Holds one leave-request response: a numeric code, a message, and a single DatasEntity describing
 * the student, the class session and the approval state. There is no logic beyond storage: each
 * setter keeps its argument unchanged and each getter returns it, so fields never set read as 0
 * for ints and null for strings and datas.
 */
package com.ixsalio.myapplication.bean;

public class GetLeaveListBean {

    /**
     * Status code of the response, stored as given; nothing in this class decides which values
     * mean success.
     */
    private int code;
    /**
     * Holds one DatasEntity rather than a list, despite the class name; it stays null until
     * setDatas is called or a parser fills it.
     */
    private DatasEntity datas;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setDatas(DatasEntity datas) {
        this.datas = datas;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public DatasEntity getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-static inner class, so code that builds one directly needs an enclosing bean, written as
     * bean.new DatasEntity(); like the outer class it does no validation.
     */
    public class DatasEntity {

        /**
         * Record id as an int; it defaults to 0 when never set, which cannot be told apart from a
         * real 0.
         */
        private int id;
        /**
         * There are three approver-related strings, this one plus ownApproverName and approverName
         * below; each is stored independently and none is filled from another.
         */
        private String approver;
        private String leaveReason;
        /**
         * All time and date values in this entity are raw strings; nothing parses or checks their
         * format, so callers must parse them before comparing them or doing date arithmetic.
         */
        private String leaveTime;
        private String approveTime;
        private String loginId;
        private String stuName;
        /**
         * Numeric id of the tutorial class, kept apart from its display name in tutorialClassName.
         */
        private int tutorialClassId;
        private String courseName;
        /**
         * The student id is a String while the record id and class id are ints, so any comparison
         * must treat it as text.
         */
        private String stuId;
        private String teacherName;
        private String tutorialClassName;
        private String attendClassStartTime;
        private String attendClassEndTime;
        private String attendClassDate;
        /**
         * Class-hour count as a plain int with no range check.
         */
        private int classHourNum;
        private String stuClassName;
        private String stuGradeName;
        private String stuAreaName;
        /**
         * Approval status as a bare int; this class gives its values no meaning and checks no
         * range, so callers interpret it.
         */
        private int approveStatus;
        private String approveReason;
        private String ownApproverName;
        private String approverName;

        /**
         * These two name accessors come first but behave like every other pair: the getter returns
         * the stored string and the setter replaces it without checks.
         */
        public String getOwnApproverName() {
            return ownApproverName;
        }

        public void setOwnApproverName(String ownApproverName) {
            this.ownApproverName = ownApproverName;
        }

        public String getApproverName() {
            return approverName;
        }

        public void setApproverName(String approverName) {
            this.approverName = approverName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setApprover(String approver) {
            this.approver = approver;
        }

        public void setLeaveReason(String leaveReason) {
            this.leaveReason = leaveReason;
        }

        public void setLeaveTime(String leaveTime) {
            this.leaveTime = leaveTime;
        }

        public void setApproveTime(String approveTime) {
            this.approveTime = approveTime;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }

        public void setTutorialClassId(int tutorialClassId) {
            this.tutorialClassId = tutorialClassId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTutorialClassName(String tutorialClassName) {
            this.tutorialClassName = tutorialClassName;
        }

        public void setAttendClassStartTime(String attendClassStartTime) {
            this.attendClassStartTime = attendClassStartTime;
        }

        public void setAttendClassEndTime(String attendClassEndTime) {
            this.attendClassEndTime = attendClassEndTime;
        }

        public void setAttendClassDate(String attendClassDate) {
            this.attendClassDate = attendClassDate;
        }

        public void setClassHourNum(int classHourNum) {
            this.classHourNum = classHourNum;
        }

        public void setStuClassName(String stuClassName) {
            this.stuClassName = stuClassName;
        }

        public void setStuGradeName(String stuGradeName) {
            this.stuGradeName = stuGradeName;
        }

        public void setStuAreaName(String stuAreaName) {
            this.stuAreaName = stuAreaName;
        }

        public void setApproveStatus(int approveStatus) {
            this.approveStatus = approveStatus;
        }

        public void setApproveReason(String approveReason) {
            this.approveReason = approveReason;
        }

        public int getId() {
            return id;
        }

        public String getApprover() {
            return approver;
        }

        public String getLeaveReason() {
            return leaveReason;
        }

        public String getLeaveTime() {
            return leaveTime;
        }

        public String getApproveTime() {
            return approveTime;
        }

        public String getLoginId() {
            return loginId;
        }

        public String getStuName() {
            return stuName;
        }

        public int getTutorialClassId() {
            return tutorialClassId;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getStuId() {
            return stuId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTutorialClassName() {
            return tutorialClassName;
        }

        public String getAttendClassStartTime() {
            return attendClassStartTime;
        }

        public String getAttendClassEndTime() {
            return attendClassEndTime;
        }

        public String getAttendClassDate() {
            return attendClassDate;
        }

        public int getClassHourNum() {
            return classHourNum;
        }

        public String getStuClassName() {
            return stuClassName;
        }

        public String getStuGradeName() {
            return stuGradeName;
        }

        public String getStuAreaName() {
            return stuAreaName;
        }

        public int getApproveStatus() {
            return approveStatus;
        }

        public String getApproveReason() {
            return approveReason;
        }
    }
}
