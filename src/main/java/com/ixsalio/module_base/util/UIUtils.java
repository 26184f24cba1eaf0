/*
 * Converts dp to pixels through DensityUtil with the application context, so callers need no
 * Context of their own.
 */
package com.ixsalio.module_base.util;

import com.ixsalio.module_base.BasisApplication;
import com.ixsalio.module_base.update.utils.DensityUtil;

public class UIUtils {

    public static int dip2px(int dp) {
        return DensityUtil.dip2px(BasisApplication.getContext(), dp);
    }
}
