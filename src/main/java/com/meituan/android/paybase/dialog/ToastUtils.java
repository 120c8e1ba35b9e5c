package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows a short message: over the activity's content (MtToast) when the context is a running
 * activity, else as a system toast. The message is a string or a string resource id; an error
 * code, when given, follows it in brackets.
 */
public final class ToastUtils {

    public enum ToastType { TOAST_TYPE_COMMON, TOAST_TYPE_SUCCESS, TOAST_TYPE_EXCEPTION }

    private ToastUtils() {
    }

    public static void a(Context context, Object message, String code, ToastType type, boolean longDuration) {
        if (context == null || message == null) {
            return;
        }
        String text = message instanceof Integer ? context.getString((Integer) message) : message.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            text = text + "(" + code + ")";
        }
        int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            MtToast.makeText((Activity) context, text, duration).show();
        } else {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void showToastWithType(Context context, Object message, String code, ToastType type, boolean longDuration) {
        a(context, message, code, type, longDuration);
    }

    public static void showToast(Context context, Object message, String code, ToastType type, boolean longDuration) {
        a(context, message, code, type, longDuration);
    }

    public static void showToastWithType(Context context, Object message, ToastType type) {
        a(context, message, type);
    }

    public static void a(Context context, Object message) {
        a(context, message, null, ToastType.TOAST_TYPE_COMMON, false);
    }

    public static void a(Context context, Object message, ToastType type) {
        a(context, message, null, type, false);
    }

    /** The message with the server's error code after it. */
    public static void showToast(Context context, Object message, String code) {
        a(context, message, code, ToastType.TOAST_TYPE_COMMON, false);
    }

    public static void show(Context context, Object message) {
        showToast(context, message);
    }

    public static void showWithCode(Context context, Object message, String code) {
        showToast(context, message, code);
    }

    public static void showToast(Context context, Object message) {
        a(context, message);
    }

    public static void showMessage(Context context, Object message) {
        a(context, message);
    }

    public static void showToast(Context context, Object message, boolean longDuration) {
        a(context, message, null, ToastType.TOAST_TYPE_COMMON, longDuration);
    }

    public static void showToast(Context context, Object message, ToastType type) {
        a(context, message, type);
    }

    public static void showTypedToast(Context context, Object message, ToastType type) {
        a(context, message, type);
    }
}
