/*
 * datas is a plain list of Long values, null when absent from the response.
 */
package com.ixsalio.myapplication.bean;

import java.util.List;

public class MonthSchedule {

    private List<Long> datas;

    public List<Long> getDatas() {
        return datas;
    }
}
