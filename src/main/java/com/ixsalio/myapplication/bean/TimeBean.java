/*
 * Nested reader type for year and month picker data: province holds the years, each year its
 * months, all as display labels.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

/**
 * Year and month labels of the asset Time.json, e.g. {"province":{"years":[{"year":"2024年","months":[{"month":"3月"}]}]}}.
 */
public class TimeBean {

    private ProvinceBean province;

    public ProvinceBean getProvince() {
        return province;
    }

    public static class ProvinceBean {

        private List<YearsBean> years;

        public List<YearsBean> getYears() {
            return years;
        }

        public static class YearsBean {

            private String year;
            /**
             * Months belong to their year entry, so each year can list a different set.
             */
            private List<MonthsBean> months;

            public String getYear() {
                return year;
            }

            public List<MonthsBean> getMonths() {
                return months;
            }

            public static class MonthsBean {

                /**
                 * Kept as the label string, suffix included.
                 */
                private String month;

                public String getMonth() {
                    return month;
                }
            }
        }
    }
}
