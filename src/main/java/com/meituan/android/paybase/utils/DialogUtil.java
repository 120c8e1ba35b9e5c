package com.meituan.android.paybase.utils;

import android.app.Dialog;

/** Closes a dialog that may already be gone: nothing happens for null or a dialog not showing. */
public final class DialogUtil {
    private DialogUtil() {
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }
}
