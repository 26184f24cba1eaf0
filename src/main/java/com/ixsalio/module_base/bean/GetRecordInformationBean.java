/*
 * Models a paged query response: code and message sit beside a datas part holding integer counters
 * and one pageInfo object. pageInfo carries paging numbers, first and last flags, and the list of
 * record entries for the current page. Data is reached downward through getDatas, then
 * getPageInfo, then getList, and each step can return null if its setter never ran. The three
 * nested levels are non-static inner classes, so hand-built objects must be created outer to
 * inner. No accessor computes or checks anything; every paging value is whatever was stored.
 */
package com.ixsalio.module_base.bean;

import java.util.List;

public class GetRecordInformationBean {

    private int code;
    /**
     * Null until setDatas is called, so reading getDatas().getPageInfo() on an unset response
     * throws NullPointerException.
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
     * Non-static inner class holding the counters and the paging object; building one by hand
     * needs a GetRecordInformationBean, as in bean.new DatasEntity().
     */
    public class DatasEntity {

        private int earlyDropCount;
        private int leaveCount;
        private int absenceCount;
        private int lateCount;
        /**
         * A single paging object here, not a list as in GetInformationBean; the record entries
         * themselves live one level deeper in PageInfoEntity.list.
         */
        private PageInfoEntity pageInfo;
        private int attendCount;
        private int totalCount;
        /**
         * classHourNum, totalCount and the other counters are independent ints. None is derived
         * from the entries in pageInfo, and each reads 0 when unset.
         */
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

        public void setPageInfo(PageInfoEntity pageInfo) {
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

        public PageInfoEntity getPageInfo() {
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
         * Holds page metadata next to the page's entries. None of its numbers are computed from
         * each other or from list, so they agree only if whoever set them made them agree.
         */
        public class PageInfoEntity {

            /**
             * total, pages and size are separate fields. For example, setting total 45 and
             * pageSize 20 does not set pages to 3 here, since nothing divides or rounds.
             */
            private int total;
            private int pageNum;
            private int pageSize;
            /**
             * startRow and endRow default to 0 and are not derived from pageNum and pageSize; they
             * hold only what setStartRow and setEndRow store.
             */
            private int startRow;
            private int endRow;
            private int pages;
            private int prePage;
            private int nextPage;
            /**
             * The four booleans default to false, so an object whose setters never ran reports
             * neither a first page nor a next page.
             */
            private boolean isFirstPage;
            private boolean isLastPage;
            private boolean hasPreviousPage;
            private boolean hasNextPage;
            /**
             * navigatePages, firstPage and lastPage are independent ints; lastPage is not tied to
             * pages or to the boolean isLastPage.
             */
            private int navigatePages;
            private int firstPage;
            private int lastPage;
            /**
             * Holds the current page's entries. setList keeps the given reference without copying,
             * and an unset list reads null rather than empty.
             */
            private List<ListEntity> list;
            /**
             * orderBy is carried as a raw string and is never parsed or applied to list here.
             */
            private String orderBy;
            private int size;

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

            public void setPageSize(int pageSize) {
                this.pageSize = pageSize;
            }

            public void setOrderBy(String orderBy) {
                this.orderBy = orderBy;
            }

            public void setEndRow(int endRow) {
                this.endRow = endRow;
            }

            public void setList(List<ListEntity> list) {
                this.list = list;
            }

            public void setPageNum(int pageNum) {
                this.pageNum = pageNum;
            }

            public void setNavigatePages(int navigatePages) {
                this.navigatePages = navigatePages;
            }

            public void setTotal(int total) {
                this.total = total;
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
             * Accessors for the is-prefixed booleans keep the field's own prefix, giving names
             * such as setIsLastPage and isIsLastPage, and calling code must use these exact names.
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

            public int getPageSize() {
                return pageSize;
            }

            public String getOrderBy() {
                return orderBy;
            }

            public int getEndRow() {
                return endRow;
            }

            public List<ListEntity> getList() {
                return list;
            }

            public int getPageNum() {
                return pageNum;
            }

            public int getNavigatePages() {
                return navigatePages;
            }

            public int getTotal() {
                return total;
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
             * One entry on the current page. It is a non-static inner class three levels deep, so
             * a hand-built one needs a PageInfoEntity, as in page.new ListEntity().
             */
            public class ListEntity {

                /**
                 * status reads 0 when unset, and this class gives no meaning to its values.
                 */
                private int status;
                /**
                 * stuAttendanceId and id are ints here while stuId and loginId stay Strings. An
                 * unset int id reads 0, which cannot be told apart from a real id of 0.
                 */
                private int stuAttendanceId;
                private String gradeName;
                private String editor;
                private String loginId;
                private String stuId;
                /**
                 * createTime and editTime are raw strings with no parsing or format check.
                 */
                private String createTime;
                private String creater;
                private String className;
                private String editTime;
                private int id;
                private String stuName;

                /**
                 * Setters in this class only assign their field; none rejects nulls or
                 * out-of-range values.
                 */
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

                public int getStatus() {
                    return status;
                }
            }
        }


    }
}
