/* Stand-in for the MRN container's toast helper (its package is not in the project): shows an Android toast with the
   gravity asked for, offset by the left and top margins. The view id that a "top" toast would sit above is not looked up. */
package com.meituan.android.mrn.module.utils;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    private static void show(Activity activity, String message, int duration, int gravity, int left, int top) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast toast = Toast.makeText(activity, message, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if (gravity != 0) {
            toast.setGravity(gravity, left, top);
        }
        toast.show();
    }

    public static void showToast(Activity activity, String message, int duration) {
        show(activity, message, duration, 0, 0, 0);
    }

    public static void showTopToast(Activity activity, String message, int duration, int viewId) {
        show(activity, message, duration, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public static void showTopToastWithGravity(Activity activity, String message, int duration, int gravity, int viewId) {
        show(activity, message, duration, gravity, 0, 0);
    }

    public static void showToastWithGravity(Activity activity, String message, int duration, int gravity) {
        show(activity, message, duration, gravity, 0, 0);
    }

    public static void showTopToastWithGravityAndMargin(Activity activity, String message, int duration, int gravity,
                                                        int left, int top, int right, int bottom, int viewId) {
        show(activity, message, duration, gravity, left, top);
    }

    public static void showToastWithGravityAndMargin(Activity activity, String message, int duration, int gravity,
                                                     int left, int top, int right, int bottom) {
        show(activity, message, duration, gravity, left, top);
    }
}
