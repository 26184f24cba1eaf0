package com.ixsalio.module_base.pickerview.listener;

/**
 * Notification, with no arguments, that the selected time has changed.
 */
public interface ISelectTimeCallback {

    void onTimeSelectChanged();
}
