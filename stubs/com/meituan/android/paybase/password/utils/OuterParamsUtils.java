/* Stand-in for the pay base library's password helpers (their package is missing here): the host's
 * extra request parameters, which the pay provider gives. */
package com.meituan.android.paybase.password.utils;

import com.meituan.android.paycommon.lib.config.MTPayConfig;

public final class OuterParamsUtils {

    private OuterParamsUtils() {
    }

    public static String getOuterParams() {
        return MTPayConfig.getProvider() == null ? null : MTPayConfig.getProvider().getExtraParam();
    }
}
