package com.sankuai.meituan.android.knb.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Small view helpers of the web container.
 */
public final class UIUtil {
    private UIUtil() {
    }

    /** Shows a short toast; does nothing without a context. */
    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
