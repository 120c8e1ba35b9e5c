/*
 * Routes every toast through ThreadUtils.runOnMainThread, so callers may be on any thread. Most
 * overloads lead into show(Context, String, boolean), which hands off to the common module's
 * ToastUtil; only the gravity overload builds a Toast itself. The showToast, showMessage,
 * showInContext, showWarning and showDebug names are aliases that fix some of the arguments.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.widget.Toast;

import com.meituan.banma.errand.common.utility.ApplicationContext;

/**
 * The errand app's toasts: each call shows its text on the main thread, short unless the caller
 * asks otherwise; a null context falls back to the application.
 */
public class ToastUtil {

    public static void show(String text) {
        show(null, text, true);
    }

    public static void show(String text, boolean shortDuration) {
        show(null, text, shortDuration);
    }

    public static void show(int resId, boolean shortDuration) {
        // The string is resolved right away with the application context, on the calling thread.
        show(null, ApplicationContext.getContext().getString(resId), shortDuration);
    }

    public static void show(Context context, String text, boolean shortDuration) {
        ThreadUtils.runOnMainThread(() ->
                com.meituan.banma.errand.common.utility.ToastUtil.showToast(context, text, shortDuration));
    }

    public static void show(Context context, String text, boolean shortDuration, int gravity, int x, int y) {
        ThreadUtils.runOnMainThread(() -> {
            Toast toast = Toast.makeText(context == null ? ApplicationContext.getContext() : context, text,
                    shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
            // The x and y offsets are in pixels from the position that gravity picks.
            toast.setGravity(gravity, x, y);
            toast.show();
        });
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId, boolean shortDuration) {
        show(resId, shortDuration);
    }

    public static void showToast(Context context, String text, boolean shortDuration) {
        show(context, text, shortDuration);
    }

    public static void showToast(Context context, int resId, boolean shortDuration) {
        // Resolves the string with the given context, or with the application context when it is
        // null, before posting.
        show(context, (context == null ? ApplicationContext.getContext() : context).getString(resId), shortDuration);
    }

    public static void showInContext(Context context, String text, boolean shortDuration) {
        show(context, text, shortDuration);
    }

    public static void showMessage(String text) {
        show(text);
    }

    /**
     * Warnings use the long duration.
     */
    public static void showWarning(String text) {
        show(text, false);
    }

    /** Shown only in debug builds. */
    public static void showDebug(String text) {
        if (ApplicationContext.debug) {
            show(text);
        }
    }
}
