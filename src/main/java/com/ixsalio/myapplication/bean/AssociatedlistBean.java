/*
 * Response body holding the list of linked accounts, each with login name, teacher id and name,
 * school name, and an int isDefault flag whose values come from the server.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

public class AssociatedlistBean {

    /**
     * Null when the response has no datas field.
     */
    private List<Datas> datas;

    public List<Datas> getDatas() {
        return datas;
    }

    public static class Datas {

        private String loginName;
        private String teacherId;
        private String teacherName;
        private String schName;
        private int isDefault;

        public String getLoginName() {
            return loginName;
        }

        public String getTeacherId() {
            return teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getSchName() {
            return schName;
        }

        public int getIsDefault() {
            return isDefault;
        }
    }
}
