package com.ixsalio.module_base.tablayout.listener;

public interface OnTabSelectListener {

    /**
     * Called when a tab other than the current one is clicked, after it becomes current.
     */
    void onTabSelect(int position);

    /**
     * Called when the current tab is clicked again.
     */
    void onTabReselect(int position);
}
