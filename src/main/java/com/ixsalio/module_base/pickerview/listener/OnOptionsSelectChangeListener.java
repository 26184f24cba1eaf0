package com.ixsalio.module_base.pickerview.listener;

/**
 * Reports the three option indices when the option selection changes.
 */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int option2, int options3);

}
