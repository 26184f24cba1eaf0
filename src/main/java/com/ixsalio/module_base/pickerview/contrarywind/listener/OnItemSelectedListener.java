/*
 * Callback that receives the index of the selected wheel item.
 */
package com.ixsalio.module_base.pickerview.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
