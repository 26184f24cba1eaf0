/*
 * Holds a paged reply: an int code, a String message and a DatasEntity that carries paging figures
 * plus a list of ListEntity records, each with its own list of DetailListEntity records. The
 * paging figures are stored independently as given: none is computed from another, so consistency
 * depends on whoever fills them. DatasEntity, ListEntity and DetailListEntity are non-static inner
 * classes nested one inside the next, so each instance is tied to an instance of the class around
 * it. No method validates or derives values; getters return exactly what setters stored.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

/**
 * Top-level holder; a DatasEntity can only be created through an instance of this class, for
 * example bean.new DatasEntity().
 */
public class GetAttendDetailBean {

    /**
     * Stored as given with no check; a never-set code reads as 0.
     */
    private int code;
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
     * Inner class: creating one needs an enclosing GetAttendDetailBean, and it keeps an implicit
     * reference to that instance.
     */
    public class DatasEntity {

        /**
         * Kept as set; nothing recomputes it from list.size() or from pages and pageSize.
         */
        private int total;
        private int pageSize;
        private int pageNum;
        private String orderBy;
        /**
         * Null until set and returned without copying, so changes through getList() alter this
         * object.
         */
        private List<ListEntity> list;
        private int startRow;
        private int lastPage;
        private int prePage;
        /**
         * Stored, not derived: with pageNum 3 and pages 3 it can still be true if set that way, so
         * readers relying on it trust the source.
         */
        private boolean hasNextPage;
        private int nextPage;
        private int endRow;
        private int navigatePages;
        private int pages;
        private int size;
        private int firstPage;
        /**
         * The boolean first and last page flags are separate from firstPage and lastPage, which
         * are ints; each pair is set independently.
         */
        private boolean isLastPage;
        private boolean hasPreviousPage;
        private boolean isFirstPage;

        public void setTotal(int total) {
            this.total = total;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setOrderBy(String orderBy) {
            this.orderBy = orderBy;
        }

        public void setList(List<ListEntity> list) {
            this.list = list;
        }

        public void setStartRow(int startRow) {
            this.startRow = startRow;
        }

        public void setLastPage(int lastPage) {
            this.lastPage = lastPage;
        }

        public void setPrePage(int prePage) {
            this.prePage = prePage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setNextPage(int nextPage) {
            this.nextPage = nextPage;
        }

        public void setEndRow(int endRow) {
            this.endRow = endRow;
        }

        public void setNavigatePages(int navigatePages) {
            this.navigatePages = navigatePages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setFirstPage(int firstPage) {
            this.firstPage = firstPage;
        }

        /**
         * Setter and getter carry an extra Is (setIsLastPage, isIsLastPage) while the field is
         * isLastPage; callers must use these names as they stand.
         */
        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public void setIsFirstPage(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        public int getTotal() {
            return total;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public String getOrderBy() {
            return orderBy;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public int getStartRow() {
            return startRow;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPrePage() {
            return prePage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public int getNextPage() {
            return nextPage;
        }

        public int getEndRow() {
            return endRow;
        }

        public int getNavigatePages() {
            return navigatePages;
        }

        public int getPages() {
            return pages;
        }

        public int getSize() {
            return size;
        }

        public int getFirstPage() {
            return firstPage;
        }

        /**
         * Returns the stored flag; false when never set.
         */
        public boolean isIsLastPage() {
            return isLastPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        public boolean isIsFirstPage() {
            return isFirstPage;
        }

        /**
         * Inner class of DatasEntity, so it is created as datas.new ListEntity() and holds a
         * reference to that DatasEntity.
         */
        public class ListEntity {

            private String createTime;
            private String teacherId;
            /**
             * The absence, late, early-drop, leave and attend counts are separate ints stored as
             * given; nothing checks them against each other or against detailList, so 10 attends
             * over a 12-entry list is kept unchanged.
             */
            private int absenceCount;
            private String teacherName;
            private int lateCount;
            private int earlyDropCount;
            private int leaveCount;
            private int attendCount;
            /**
             * int stored as given; 0 when never set.
             */
            private int classHourNum;
            private int id;
            /**
             * Plain int; nothing here links it to any other record's id.
             */
            private int tutorialClassId;
            /**
             * Null until set; getDetailList() returns the stored list itself.
             */
            private List<DetailListEntity> detailList;

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setTeacherId(String teacherId) {
                this.teacherId = teacherId;
            }

            public void setAbsenceCount(int absenceCount) {
                this.absenceCount = absenceCount;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setLateCount(int lateCount) {
                this.lateCount = lateCount;
            }

            public void setEarlyDropCount(int earlyDropCount) {
                this.earlyDropCount = earlyDropCount;
            }

            public void setLeaveCount(int leaveCount) {
                this.leaveCount = leaveCount;
            }

            public void setAttendCount(int attendCount) {
                this.attendCount = attendCount;
            }

            public void setClassHourNum(int classHourNum) {
                this.classHourNum = classHourNum;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTutorialClassId(int tutorialClassId) {
                this.tutorialClassId = tutorialClassId;
            }

            public void setDetailList(List<DetailListEntity> detailList) {
                this.detailList = detailList;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getTeacherId() {
                return teacherId;
            }

            public int getAbsenceCount() {
                return absenceCount;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public int getLateCount() {
                return lateCount;
            }

            public int getEarlyDropCount() {
                return earlyDropCount;
            }

            public int getLeaveCount() {
                return leaveCount;
            }

            public int getAttendCount() {
                return attendCount;
            }

            public int getClassHourNum() {
                return classHourNum;
            }

            public int getId() {
                return id;
            }

            public int getTutorialClassId() {
                return tutorialClassId;
            }

            public List<DetailListEntity> getDetailList() {
                return detailList;
            }

            /**
             * Inner class of ListEntity, so it is created as item.new DetailListEntity() and needs
             * a ListEntity, which in turn needs a DatasEntity.
             */
            public class DetailListEntity {

                // 学生考勤详情id
                private int stuAttendanceId;
                // 班级年级
                private String gradeName;
                // 编辑人id
                private String editor;
                /**
                 * String stored as given, like the other id fields here except id and
                 * stuAttendanceId, which are ints.
                 */
                private String loginId;
                // 学生id
                private String stuId;
                // 创建时间
                private String createTime;
                // 创建人id
                private String creater;
                // 班级名称
                private String className;
                // 编辑时间
                private String editTime;
                // 主键
                private int id;
                // 学生姓名
                private String stuName;
                // 考勤状态
                private int status;

                public void setStuAttendanceId(int stuAttendanceId) {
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

                public void setId(int id) {
                    this.id = id;
                }

                public void setStuName(String stuName) {
                    this.stuName = stuName;
                }

                /**
                 * Accepts any int; this class defines no allowed status values.
                 */
                public void setStatus(int status) {
                    this.status = status;
                }

                public int getStuAttendanceId() {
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

                public int getId() {
                    return id;
                }

                public String getStuName() {
                    return stuName;
                }

                /**
                 * Returns the raw int, or 0 if setStatus was never called.
                 */
                public int getStatus() {
                    return status;
                }
            }
        }
    }
}
