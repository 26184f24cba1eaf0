/*
 * Read-only reply reached as getDatas().getUser(); each level is null when the reply lacks it.
 */
package com.ixsalio.module_base.bean;

/**
 * Profile of the signed-in user, under datas.user.
 */
public class ThreeHourUserBean {

    private DatasBean datas;

    public DatasBean getDatas() {
        return datas;
    }

    public static class DatasBean {
        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String userId;
            private String mobile;
            private String fullName;
            /**
             * schId is an int while userId is a string, so the two ids must be handled as
             * different types.
             */
            private int schId;

            public String getUserId() {
                return userId;
            }

            public String getMobile() {
                return mobile;
            }

            public String getFullName() {
                return fullName;
            }

            public int getSchId() {
                return schId;
            }
        }
    }
}
