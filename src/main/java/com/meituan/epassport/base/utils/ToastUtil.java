package com.meituan.epassport.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/** The SDK's toasts: centred ones as in the older package, and ones shown below a view. */
public class ToastUtil extends com.meituan.epassport.utils.ToastUtil {

    public static void showToast(Context context, String text) {
        show(context, text);
    }

    public static void showMessage(Context context, String text) {
        show(context, text);
    }

    /** Shows the text just below the anchor view, or centred when there is none. */
    public static void showAt(Context context, String text, View anchor) {
        if (context == null) {
            return;
        }
        if (anchor == null) {
            show(context, text);
            return;
        }
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + anchor.getHeight());
        toast.show();
    }

    public static void showWithAnchor(Context context, String text, View anchor) {
        showAt(context, text, anchor);
    }
}
