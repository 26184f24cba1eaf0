/*
 * Holds shared key strings, channel and thread names, and numeric settings used across the module,
 * with a nested group of further key strings. There are no methods, so nothing here depends on
 * call order. Only the static final fields are fixed; the rest are plain static fields whose
 * values code can change at run time.
 */
package com.ixsalio.module_base.update.utils;

public final class Constant {
    public static final String KECHENG = "kecheng";
    public static final String ZHUANTI = "zhuanti";
    public static final String PAY_MONEY = "pay_money";
    public static final String XIANJIEKE = "xianjieke";
    public static final String COOKIE = "cookie";
    public static final String COOKIE_WEB = "cookie_web";
    /**
     * IS_REMEMBER through CURRENT_SCH are not final, so they can be reassigned at run time. Unlike
     * the final String keys above, they are read from the field at each use rather than copied
     * into callers when those are compiled.
     */
    public static String IS_REMEMBER = "is_remember";
    public static String NAME = "name";
    public static String PHONE = "phone";
    public static String REMEMBER_PASSWORD = "remember_password";
    public static String REMEMBER_PHONE = "remember_phone";
    public static String URL = "url";
    public static String SCHOOL_NAME = "school_name";
    public static String CURRENT_SCH = "";
    /**
     * CURRENT_SCH_ID and the other int ids below have no initializer, so they read as 0 until some
     * code assigns them.
     */
    public static int CURRENT_SCH_ID;
    public static final String CURRENT_SCH_AREA = "";
    public static int CURRENT_SCH_AREA_ID;
    public static int CURRENT_SCH_GRADE_ID;
    public static int CURRENT_SCH_CLASS_ID;
    public static final String IS_UPDATE = "is_update";
    public static final String IS_UPDATA = "is_updata";
    public static final String TO_UPDATA = "to_updata";
    public static final String DEFAULT_CHANNEL_ID = "appUpdate";

    public static final String DEFAULT_CHANNEL_NAME = "AppUpdate";

    public static final String TAG = "AppUpdate.";

    public static final String THREAD_NAME = "app update thread";

    public static final String IS_LOGIN = "is_login";
    public static final String IS_COURSE = "is_course";
    public static final String IS_COURSE_TOPIC = "is_course_topic";
    public static final String IS_MIDDLE_TOPIC = "is_middle_topic";
    public static final String IS_MIDDLE_COURSE = "is_middle_course";

    /**
     * APK_SUFFIX includes the leading dot, so it can be appended straight to a base file name.
     */
    public static final String APK_SUFFIX = ".apk";

    /**
     * 网络超时，单位：毫秒
     */
    public static final int HTTP_TIME_OUT = 5000;
    public static final int TOKEN_OUT_TIME = 401;

    public static final String SEARCH_CONTENT = "search_content";

    /**
     * 一页最多8条
     */
    public static final int PAGE_SIZE = 8;

    /**
     * 运行时权限请求码
     */
    public static final int PERMISSION_REQUEST_CODE = 1997;

    /**
     * Every field in SharedPrefKey is static and not final. NAME here holds the same text as the
     * outer NAME but is a separate field, so reassigning one leaves the other unchanged.
     */
    public static class SharedPrefKey {
        public static String NAME = "name";
        public static String DATA = "data";
        public static String VERSION = "version";
        public static String NEW_VERSION = "new_version";
        public static String IMAGE = "image";
        public static String USER_ID = "user_id";
        public static String USER_TYPE = "user_type";
        public static String MESSAGE = "message";
        public static String SCHOOL = "school";
        public static String NUMBER_ACCOUNT = "number_account";
        public static String GRADE = "grade";
        public static String Class_ID = "class_id";
        public static String GRADE_ID = "grade_id";
        public static String SELECT_GRADE = "select_grade";
        public static String COURSE_SELECT_GRADE = "course_select_grade";
        public static String FIRST = "first";
        public static String ANDROID_id = "android_id";
        public static String IS_NEWLAST = "is_newlast";
        public static String AGREE_HIDE = "agree_hide";
        public static String IS_HIGH = "is_high_sch";
        public static String USER_INFO = "user_info";
    }
}
