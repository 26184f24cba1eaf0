package com.ixsalio.module_base.pickerview.listener;

/**
 * Typed Object, so receivers must cast to Dialog or PopupWindow.
 */
public interface OnDismissListener {

    /**
     * @param obj Dialog or PopupWindow
     */
    void onDismiss(Object obj);
}
