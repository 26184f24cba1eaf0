/*
 * Receives the three chosen option indices together with the view the selection came from.
 */
package com.ixsalio.module_base.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {

    void onOptionsSelect(int options1, int option2, int options3, View v);
}
