/*
 * Paged class list: datas holds the page count and the classes of the current page, each with an
 * id, cover picture, class and school names, schedule strings and a status code.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

public class ClassListBean {

    private DatasEntity datas;

    public DatasEntity getDatas() {
        return datas;
    }

    public static class DatasEntity {

        /**
         * Total number of pages, for callers to decide whether another page can be requested.
         */
        private int pages;
        private List<ListEntity> list;

        public int getPages() {
            return pages;
        }

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {

            private int id;
            private String courseCoverPic;
            private String className;
            private String schoolName;
            /**
             * Times and week days arrive as strings and are kept unparsed; formatting is up to the
             * reader.
             */
            private String attendClassStartTime;
            private String attendClassEndTime;
            private String attendClassWeeks;
            /**
             * An int status code whose values are defined by the server, not here.
             */
            private int tutorialClassStatus;

            public int getId() {
                return id;
            }

            public String getCourseCoverPic() {
                return courseCoverPic;
            }

            public String getClassName() {
                return className;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getAttendClassStartTime() {
                return attendClassStartTime;
            }

            public String getAttendClassEndTime() {
                return attendClassEndTime;
            }

            public String getAttendClassWeeks() {
                return attendClassWeeks;
            }

            public int getTutorialClassStatus() {
                return tutorialClassStatus;
            }
        }
    }
}
