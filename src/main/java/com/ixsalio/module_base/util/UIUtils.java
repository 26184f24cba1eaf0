package com.ixsalio.module_base.util;

import com.ixsalio.module_base.BasisApplication;

public class UIUtils {

    public static int dip2px(int dp) {
        float density = BasisApplication.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
