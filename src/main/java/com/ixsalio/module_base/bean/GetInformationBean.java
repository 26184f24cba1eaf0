/*
 * Models a response whose datas part gathers integer counters and a list of record entries in
 * pageInfo. The outer class holds code and message beside datas, DatasEntity holds the int tallies
 * and the list, and PageInfoEntity holds one entry's names, ids and timestamps as strings plus two
 * int flags. Each level is a non-static inner class of the one above, so building one by hand
 * needs an instance of its enclosing class first. Every accessor only stores or returns its field,
 * so nothing here checks that the tallies agree with the list.
 */
package com.ixsalio.module_base.bean;

import java.util.List;

public class GetInformationBean {

    private int code;
    /**
     * Null until setDatas runs, so a caller going through getDatas() to the counters needs to
     * check it first.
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

    public class DatasEntity {

        private int earlyDropCount;
        private int leaveCount;
        private int absenceCount;
        private int lateCount;
        /**
         * Holds exactly the list reference setPageInfo received, with no copy, so changes made
         * through either reference show in both. It is null when never set, so iterate only after
         * a null check.
         */
        private List<PageInfoEntity> pageInfo;
        private int attendCount;
        /**
         * totalCount is stored apart from the other counters and from pageInfo.size(). Nothing
         * here keeps them consistent, so a caller wanting a sum must compute it.
         */
        private int totalCount;
        private int classHourNum;

        public void setEarlyDropCount(int earlyDropCount) {
            this.earlyDropCount = earlyDropCount;
        }

        public void setLeaveCount(int leaveCount) {
            this.leaveCount = leaveCount;
        }

        public void setAbsenceCount(int absenceCount) {
            this.absenceCount = absenceCount;
        }

        public void setLateCount(int lateCount) {
            this.lateCount = lateCount;
        }

        public void setPageInfo(List<PageInfoEntity> pageInfo) {
            this.pageInfo = pageInfo;
        }

        public void setAttendCount(int attendCount) {
            this.attendCount = attendCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public void setClassHourNum(int classHourNum) {
            this.classHourNum = classHourNum;
        }

        public int getEarlyDropCount() {
            return earlyDropCount;
        }

        public int getLeaveCount() {
            return leaveCount;
        }

        public int getAbsenceCount() {
            return absenceCount;
        }

        public int getLateCount() {
            return lateCount;
        }

        public List<PageInfoEntity> getPageInfo() {
            return pageInfo;
        }

        public int getAttendCount() {
            return attendCount;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getClassHourNum() {
            return classHourNum;
        }

        /**
         * Nested two levels deep as a non-static class, so a hand-made instance needs a
         * DatasEntity, e.g. datas.new PageInfoEntity().
         */
        public class PageInfoEntity {

            /**
             * status and immutable are plain ints whose meaning this class does not define; both
             * read 0 when never set.
             */
            private int status;
            private int immutable;
            /**
             * stuAttendanceId, id, stuId and loginId are all Strings here, while the list entries
             * in GetRecordInformationBean hold id and stuAttendanceId as ints.
             */
            private String stuAttendanceId;
            private String gradeName;
            private String editor;
            private String loginId;
            private String stuId;
            /**
             * createTime and editTime are kept as raw strings, and no parsing or format check
             * happens here.
             */
            private String createTime;
            private String creater;
            private String className;
            private String editTime;
            private String id;
            private String stuName;

            public int getImmutable() {
                return immutable;
            }

            public void setImmutable(int immutable) {
                this.immutable = immutable;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStuAttendanceId(String stuAttendanceId) {
                this.stuAttendanceId = stuAttendanceId;
            }

            public void setGradeName(String gradeName) {
                this.gradeName = gradeName;
            }

            public void setEditor(String editor) {
                this.editor = editor;
            }

            public void setLoginId(String loginId) {
                this.loginId = loginId;
            }

            public void setStuId(String stuId) {
                this.stuId = stuId;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setCreater(String creater) {
                this.creater = creater;
            }

            public void setClassName(String className) {
                this.className = className;
            }

            public void setEditTime(String editTime) {
                this.editTime = editTime;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setStuName(String stuName) {
                this.stuName = stuName;
            }

            public int getStatus() {
                return status;
            }

            public String getStuAttendanceId() {
                return stuAttendanceId;
            }

            public String getGradeName() {
                return gradeName;
            }

            public String getEditor() {
                return editor;
            }

            public String getLoginId() {
                return loginId;
            }

            public String getStuId() {
                return stuId;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getCreater() {
                return creater;
            }

            public String getClassName() {
                return className;
            }

            public String getEditTime() {
                return editTime;
            }

            public String getId() {
                return id;
            }

            public String getStuName() {
                return stuName;
            }
        }
    }
}
