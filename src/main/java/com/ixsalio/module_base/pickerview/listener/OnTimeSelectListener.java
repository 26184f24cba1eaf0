/*
 * Receives the chosen Date together with the view the selection came from.
 */
package com.ixsalio.module_base.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);

}
