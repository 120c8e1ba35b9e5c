/*
 * Wraps a HelpInfo in a RealNameInfoDialog for an activity.
 */
package com.meituan.android.pay.utils;

import android.app.Activity;

import com.meituan.android.pay.hellodialog.RealNameInfoDialog;
import com.meituan.android.pay.model.bean.HelpInfo;

/**
 * The help of the bank factors.
 */
public final class HelpFunctionUtils {
    private HelpFunctionUtils() {
    }

    public static RealNameInfoDialog createHelpDialog(Activity activity, HelpInfo help) {
        // A null activity or help gives null, not a dialog, so callers must check before showing
        // it.
        return activity == null || help == null ? null : new RealNameInfoDialog(activity, help);
    }
}
