package com.ixsalio.module_base.pickerview.listener;

import android.view.View;

/**
 * Callback that receives the custom layout view so the caller can configure it.
 */
public interface CustomListener {

    /**
     * @param v 自定义布局
     */
    void customLayout(View v);
}
