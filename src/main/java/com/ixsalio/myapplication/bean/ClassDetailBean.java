/*
 * Holds a reply made of an int code, a String message and a DatasEntity section, as plain mutable
 * objects. The section has three independent parts: a list of CourseTeachList records, each able
 * to carry one SignVO, a list of ApplyTutorialClassEntity records, and a single
 * TutorialClassDetailEntity. No method here validates, converts or derives anything, so each
 * getter returns exactly what its setter last stored. Fields never set read as 0 for int, false
 * for boolean and null for String, List and object fields. Callers reach nested data by chaining
 * getters, so each level may be null and needs checking.
 */
package com.ixsalio.myapplication.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder; it does not implement Serializable, unlike ApplyTutorialClassEntity, so
 * default Java serialization of the whole reply is not available from this class.
 */
public class ClassDetailBean {

    /**
     * Stored as given; nothing here checks or interprets its value, and 0 is what a never-set code
     * reads as, so 0 cannot be told apart from an absent code.
     */
    private int code;
    /**
     * Null until setDatas is called, so getDatas().getCourseTeachList() throws
     * NullPointerException on a reply whose section was never filled.
     */
    private DatasEntity datas;
    /**
     * Free text kept exactly as set; null if never set.
     */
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

    /**
     * Returns the stored reference itself, so changes made through the returned object are seen by
     * every later caller of this getter.
     */
    public DatasEntity getDatas() {
        return datas;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Static nested class, so it can be created and used without any ClassDetailBean instance; its
     * three parts are set and read separately and nothing keeps them consistent with each other.
     */
    public static class DatasEntity {

        /**
         * Null, not an empty list, when never set; a loop over getCourseTeachList() must check for
         * null first.
         */
        private List<CourseTeachList> courseTeachList;

        /**
         * Hands back the same List object that was stored, with no copy, so adding or removing
         * items through it changes this bean's contents.
         */
        public List<CourseTeachList> getCourseTeachList() {
            return courseTeachList;
        }

        public void setCourseTeachList(List<CourseTeachList> courseTeachList) {
            this.courseTeachList = courseTeachList;
        }

        /**
         * Like courseTeachList, null until set and returned without copying.
         */
        private List<ApplyTutorialClassEntity> applyTutorialClass;
        /**
         * Its type is the inner (non-static) TutorialClassDetailEntity, so a value placed here
         * must have been built against some DatasEntity instance.
         */
        private TutorialClassDetailEntity tutorialClassDetail;

        /**
         * Stores the caller's list reference; later changes the caller makes to that list show up
         * here too.
         */
        public void setApplyTutorialClass(List<ApplyTutorialClassEntity> applyTutorialClass) {
            this.applyTutorialClass = applyTutorialClass;
        }

        public void setTutorialClassDetail(TutorialClassDetailEntity tutorialClassDetail) {
            this.tutorialClassDetail = tutorialClassDetail;
        }

        public List<ApplyTutorialClassEntity> getApplyTutorialClass() {
            return applyTutorialClass;
        }

        public TutorialClassDetailEntity getTutorialClassDetail() {
            return tutorialClassDetail;
        }

        /**
         * Static nested class holding one schedule entry; instances need no enclosing DatasEntity
         * and can be built with a plain constructor call.
         */
        public static class CourseTeachList {

            /**
             * Optional sub-record; stays null unless setSignVO is called, so
             * getSignVO().getSignInStatus() needs a null check.
             */
            private SignVO signVO;

            private int id;
            private String teacherId;
            /**
             * Start and end are kept as raw Strings; no parsing or ordering check happens here, so
             * an end earlier than the start is stored unchanged.
             */
            private String classStartTime;
            private String classEndTime;
            /**
             * Plain int with no range check; 0 is both the default and a storable value.
             */
            private int classHourNum;
            /**
             * An int code with no constants or checks in this class; any value, negative included,
             * is accepted.
             */
            private int classOpenType;
            /**
             * Kept as a String, so any format the caller supplies is stored as is.
             */
            private String week;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public String getClassStartTime() {
                return classStartTime;
            }

            public void setClassStartTime(String classStartTime) {
                this.classStartTime = classStartTime;
            }

            public String getClassEndTime() {
                return classEndTime;
            }

            public void setClassEndTime(String classEndTime) {
                this.classEndTime = classEndTime;
            }

            public int getClassHourNum() {
                return classHourNum;
            }

            public void setClassHourNum(int classHourNum) {
                this.classHourNum = classHourNum;
            }

            public int getClassOpenType() {
                return classOpenType;
            }

            public void setClassOpenType(int classOpenType) {
                this.classOpenType = classOpenType;
            }

            public String getWeek() {
                return week;
            }

            public void setWeek(String week) {
                this.week = week;
            }

            public SignVO getSignVO() {
                return signVO;
            }

            public void setSignVO(SignVO signVO) {
                this.signVO = signVO;
            }

            /**
             * Static nested inside CourseTeachList; holds its statuses as ints and its two times
             * as untyped Objects.
             */
            public static class SignVO {
                /**
                 * Plain int with no range check; defaults to 0 when never set.
                 */
                private int preClassMinutes;
                /**
                 * int status code; sign-in and sign-out statuses are separate fields and setting
                 * one does not touch the other.
                 */
                private int signInStatus;
                /**
                 * Declared as Object, so it can hold a String, a number, null or any other type;
                 * readers must test the type before casting.
                 */
                private Object signInTime;
                private int signOutStatus;
                /**
                 * Same untyped Object handling as signInTime: check with instanceof before
                 * casting, or a ClassCastException follows.
                 */
                private Object signOutTime;
                /**
                 * int stored as given; nothing ties it to the sign-in or sign-out status fields.
                 */
                private int stuAttendance;
                /**
                 * int flag stored as given; 0 when never set.
                 */
                private int endClassNotice;

                public int getPreClassMinutes() {
                    return preClassMinutes;
                }

                public void setPreClassMinutes(int preClassMinutes) {
                    this.preClassMinutes = preClassMinutes;
                }

                public int getSignInStatus() {
                    return signInStatus;
                }

                public void setSignInStatus(int signInStatus) {
                    this.signInStatus = signInStatus;
                }

                /**
                 * Returns the raw Object; for example (String) getSignInTime() fails at runtime if
                 * a Number was stored.
                 */
                public Object getSignInTime() {
                    return signInTime;
                }

                public void setSignInTime(Object signInTime) {
                    this.signInTime = signInTime;
                }

                public int getSignOutStatus() {
                    return signOutStatus;
                }

                public void setSignOutStatus(int signOutStatus) {
                    this.signOutStatus = signOutStatus;
                }

                public Object getSignOutTime() {
                    return signOutTime;
                }

                public void setSignOutTime(Object signOutTime) {
                    this.signOutTime = signOutTime;
                }

                public int getStuAttendance() {
                    return stuAttendance;
                }

                public void setStuAttendance(int stuAttendance) {
                    this.stuAttendance = stuAttendance;
                }

                public int getEndClassNotice() {
                    return endClassNotice;
                }

                public void setEndClassNotice(int endClassNotice) {
                    this.endClassNotice = endClassNotice;
                }


            }

        }

        /**
         * Implements Serializable, and because it is a static nested class it holds no hidden
         * reference to a DatasEntity, so it can be serialized on its own even though the enclosing
         * classes are not Serializable; its fields are booleans, ints and Strings, which default
         * serialization handles.
         */
        public static class ApplyTutorialClassEntity implements Serializable {
            /**
             * Boolean flag with an is-prefixed getter; false until set, and nothing else in the
             * class reads or changes it.
             */
            private boolean showCheckBtn;
            /**
             * Independent of showCheckBtn: setting one never updates the other, so callers keep
             * both in step themselves.
             */
            private boolean check;
            private String createTime;
            private String gradeName;
            private String loginId;
            private String areaName;
            private String orderId;
            private String editTime;
            private String stuId;
            private int orderStatus;
            private String stuName;
            private String submitUserPhone;
            /**
             * Kept as a String while orderStatus and applyStatus are ints, so comparisons on it
             * use equals rather than ==.
             */
            private String refundStatus;
            private int id;
            private String classesName;
            /**
             * An int, not a boolean, so any value can be stored; callers decide which values count
             * as true.
             */
            private int isBuyTeacherMaterial;
            /**
             * Stored as a plain int; nothing in this class checks it against
             * TutorialClassDetailEntity.id.
             */
            private int tutorialClassId;
            private int applyStatus;

            /**
             * Boolean getter named with the is prefix, paired with setShowCheckBtn.
             */
            public boolean isShowCheckBtn() {
                return showCheckBtn;
            }

            public void setShowCheckBtn(boolean showCheckBtn) {
                this.showCheckBtn = showCheckBtn;
            }

            /**
             * Getter for the check flag; returns false if setCheck was never called.
             */
            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public void setEditTime(String editTime) {
                this.editTime = editTime;
            }

            public void setStuId(String stuId) {
                this.stuId = stuId;
            }

            public void setOrderStatus(int orderStatus) {
                this.orderStatus = orderStatus;
            }

            public void setStuName(String stuName) {
                this.stuName = stuName;
            }

            public void setSubmitUserPhone(String submitUserPhone) {
                this.submitUserPhone = submitUserPhone;
            }

            public void setRefundStatus(String refundStatus) {
                this.refundStatus = refundStatus;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setClassesName(String classesName) {
                this.classesName = classesName;
            }

            public void setIsBuyTeacherMaterial(int isBuyTeacherMaterial) {
                this.isBuyTeacherMaterial = isBuyTeacherMaterial;
            }

            public void setTutorialClassId(int tutorialClassId) {
                this.tutorialClassId = tutorialClassId;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getLoginId() {
                return loginId;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getOrderId() {
                return orderId;
            }

            public String getEditTime() {
                return editTime;
            }

            public String getStuId() {
                return stuId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getStuName() {
                return stuName;
            }

            public String getSubmitUserPhone() {
                return submitUserPhone;
            }

            public String getRefundStatus() {
                return refundStatus;
            }

            public int getId() {
                return id;
            }

            public String getClassesName() {
                return classesName;
            }

            public int getIsBuyTeacherMaterial() {
                return isBuyTeacherMaterial;
            }

            public int getTutorialClassId() {
                return tutorialClassId;
            }

            public int getApplyStatus() {
                return applyStatus;
            }
        }

        /**
         * Non-static inner class, so every instance is bound to an enclosing DatasEntity and is
         * created with an expression such as datas.new TutorialClassDetailEntity(); it cannot be
         * built from a static context without one.
         */
        public class TutorialClassDetailEntity {

            private String areaId;
            private String areaName;
            private String attendClassEndDate;
            private String attendClassEndTime;
            private String attendClassStartDate;
            private String attendClassStartTime;
            private String attendClassWeeks;
            private int channelId;
            private String channelName;
            private int channelType;
            private String chooseCourseEndDate;
            private String chooseCourseStartDate;
            private String classCourseId;
            private String classCourseType;
            private String className;
            private String classNum;
            /**
             * A double field, separate from the String courseTotalPrice below; each has its own
             * setter and getter and neither is derived from the other.
             */
            private double coourseTotalPrice;
            private String courseCode;
            private String courseCoverPic;
            private String courseDescr;
            /**
             * Plain int with no range check, unlike the head-count fields below, which are
             * Strings.
             */
            private int courseHourNum;
            private String courseId;
            private String courseName;
            /**
             * Price held as a String, so arithmetic needs parsing first, and a value that is not
             * numeric is stored without complaint.
             */
            private String courseTotalPrice;
            private int courseType;
            private String createTime;
            private String creater;
            private String editTime;
            private String editor;
            private int id;
            /**
             * int flag with no allowed range enforced here; 0 is the default.
             */
            private int isBuy;
            /**
             * String flag, whereas isBuy and isTeacherMaterial are ints; test it with equals, not
             * numerically.
             */
            private String isPutShelf;
            private String isShowAementBtn;
            private int isTeacherMaterial;
            private String orgDescr;
            /**
             * The three head counts are Strings, so compare them after parsing: as text,
             * "9".compareTo("10") is positive because '9' sorts after '1', which reverses the
             * numeric order.
             */
            private String peopleNum;
            private String peopleNumMax;
            private String peopleNumMin;
            private String putShelfTime;
            private String schId;
            private String schName;
            private String suitGradeCode;
            private String teacherId;
            private String teacherMaterialDescr;
            /**
             * double price, independent of teacherMaterialDescr and isTeacherMaterial; nothing
             * keeps the three in agreement.
             */
            private double teacherMaterialTotalPrice;
            private String teacherName;
            private String teacherPlace;
            private int tutorialClassStatus;

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public void setAreaName(String areaName) {
                this.areaName = areaName;
            }

            public void setAttendClassEndDate(String attendClassEndDate) {
                this.attendClassEndDate = attendClassEndDate;
            }

            public void setAttendClassEndTime(String attendClassEndTime) {
                this.attendClassEndTime = attendClassEndTime;
            }

            public void setAttendClassStartDate(String attendClassStartDate) {
                this.attendClassStartDate = attendClassStartDate;
            }

            public void setAttendClassStartTime(String attendClassStartTime) {
                this.attendClassStartTime = attendClassStartTime;
            }

            public void setAttendClassWeeks(String attendClassWeeks) {
                this.attendClassWeeks = attendClassWeeks;
            }

            public void setChannelId(int channelId) {
                this.channelId = channelId;
            }

            public void setChannelName(String channelName) {
                this.channelName = channelName;
            }

            public void setChannelType(int channelType) {
                this.channelType = channelType;
            }

            public void setChooseCourseEndDate(String chooseCourseEndDate) {
                this.chooseCourseEndDate = chooseCourseEndDate;
            }

            public void setChooseCourseStartDate(String chooseCourseStartDate) {
                this.chooseCourseStartDate = chooseCourseStartDate;
            }

            public void setClassCourseId(String classCourseId) {
                this.classCourseId = classCourseId;
            }

            public void setClassCourseType(String classCourseType) {
                this.classCourseType = classCourseType;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setClassNum(String classNum) {
                this.classNum = classNum;
            }

            public void setCoourseTotalPrice(double coourseTotalPrice) {
                this.coourseTotalPrice = coourseTotalPrice;
            }

            public void setCourseCode(String courseCode) {
                this.courseCode = courseCode;
            }

            public void setCourseCoverPic(String courseCoverPic) {
                this.courseCoverPic = courseCoverPic;
            }

            public void setCourseDescr(String courseDescr) {
                this.courseDescr = courseDescr;
            }

            public void setCourseHourNum(int courseHourNum) {
                this.courseHourNum = courseHourNum;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCourseTotalPrice(String courseTotalPrice) {
                this.courseTotalPrice = courseTotalPrice;
            }

            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreater(String creater) {
                this.creater = creater;
            }

            public void setEditTime(String editTime) {
                this.editTime = editTime;
            }

            public void setEditor(String editor) {
                this.editor = editor;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsBuy(int isBuy) {
                this.isBuy = isBuy;
            }

            public void setIsPutShelf(String isPutShelf) {
                this.isPutShelf = isPutShelf;
            }

            public void setIsShowAementBtn(String isShowAementBtn) {
                this.isShowAementBtn = isShowAementBtn;
            }

            public void setIsTeacherMaterial(int isTeacherMaterial) {
                this.isTeacherMaterial = isTeacherMaterial;
            }

            public void setOrgDescr(String orgDescr) {
                this.orgDescr = orgDescr;
            }

            public void setPeopleNum(String peopleNum) {
                this.peopleNum = peopleNum;
            }

            public void setPeopleNumMax(String peopleNumMax) {
                this.peopleNumMax = peopleNumMax;
            }

            public void setPeopleNumMin(String peopleNumMin) {
                this.peopleNumMin = peopleNumMin;
            }

            public void setPutShelfTime(String putShelfTime) {
                this.putShelfTime = putShelfTime;
            }

            public void setSchId(String schId) {
                this.schId = schId;
            }

            public void setSchName(String schName) {
                this.schName = schName;
            }

            public void setSuitGradeCode(String suitGradeCode) {
                this.suitGradeCode = suitGradeCode;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public void setTeacherMaterialDescr(String teacherMaterialDescr) {
                this.teacherMaterialDescr = teacherMaterialDescr;
            }

            public void setTeacherMaterialTotalPrice(double teacherMaterialTotalPrice) {
                this.teacherMaterialTotalPrice = teacherMaterialTotalPrice;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setTeacherPlace(String teacherPlace) {
                this.teacherPlace = teacherPlace;
            }

            public void setTutorialClassStatus(int tutorialClassStatus) {
                this.tutorialClassStatus = tutorialClassStatus;
            }

            /**
             * Getters appear in a different order from the fields and setters, but each one simply
             * returns its own field.
             */
            public int getIsBuy() {
                return isBuy;
            }

            public int getCourseType() {
                return courseType;
            }

            public String getCourseCode() {
                return courseCode;
            }

            public String getClassCourseId() {
                return classCourseId;
            }

            public String getClassName() {
                return className;
            }

            public String getEditTime() {
                return editTime;
            }

            public int getChannelType() {
                return channelType;
            }

            public int getIsTeacherMaterial() {
                return isTeacherMaterial;
            }

            public String getIsPutShelf() {
                return isPutShelf;
            }

            public String getSchId() {
                return schId;
            }

            public String getChooseCourseStartDate() {
                return chooseCourseStartDate;
            }

            public String getChooseCourseEndDate() {
                return chooseCourseEndDate;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getPeopleNumMin() {
                return peopleNumMin;
            }

            public int getId() {
                return id;
            }

            public String getCourseTotalPrice() {
                return courseTotalPrice;
            }

            public String getAttendClassStartTime() {
                return attendClassStartTime;
            }

            public String getPutShelfTime() {
                return putShelfTime;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getIsShowAementBtn() {
                return isShowAementBtn;
            }

            public int getChannelId() {
                return channelId;
            }

            public String getPeopleNumMax() {
                return peopleNumMax;
            }

            public String getEditor() {
                return editor;
            }

            public String getTeacherMaterialDescr() {
                return teacherMaterialDescr;
            }

            public String getOrgDescr() {
                return orgDescr;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getSuitGradeCode() {
                return suitGradeCode;
            }

            public String getAttendClassEndTime() {
                return attendClassEndTime;
            }

            public int getTutorialClassStatus() {
                return tutorialClassStatus;
            }

            public double getTeacherMaterialTotalPrice() {
                return teacherMaterialTotalPrice;
            }

            public String getClassNum() {
                return classNum;
            }

            public String getPeopleNum() {
                return peopleNum;
            }

            public String getClassCourseType() {
                return classCourseType;
            }

            public String getCourseDescr() {
                return courseDescr;
            }

            public String getAttendClassEndDate() {
                return attendClassEndDate;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getAreaId() {
                return areaId;
            }

            public String getTeacherPlace() {
                return teacherPlace;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public String getCourseCoverPic() {
                return courseCoverPic;
            }

            /**
             * Returns the double field; getCourseTotalPrice returns the separate String field, so
             * the two can differ.
             */
            public double getCoourseTotalPrice() {
                return coourseTotalPrice;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getAttendClassStartDate() {
                return attendClassStartDate;
            }

            public int getCourseHourNum() {
                return courseHourNum;
            }

            public String getAttendClassWeeks() {
                return attendClassWeeks;
            }

            public String getCreater() {
                return creater;
            }

            public String getSchName() {
                return schName;
            }

            /**
             * Last getter; every getter here returns the stored value or reference with no copy
             * and no default substitution.
             */
            public String getChannelName() {
                return channelName;
            }
        }
    }
}
