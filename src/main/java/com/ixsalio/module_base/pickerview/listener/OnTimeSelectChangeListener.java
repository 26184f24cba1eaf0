/*
 * Reports the newly selected Date each time the time selection changes.
 */
package com.ixsalio.module_base.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {

    void onTimeSelectChanged(Date date);

}
