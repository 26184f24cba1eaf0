// Stands in for the third-party calendar library's (com.othershe CalendarView) DateBean: one calendar day.
package com.othershe.calendarview.bean;

public class DateBean {

    private int[] solar;

    /**
     * @return {year, month, day}, month counted from 1
     */
    public int[] getSolar() {
        return solar;
    }

    public void setSolar(int year, int month, int day) {
        this.solar = new int[]{year, month, day};
    }
}
