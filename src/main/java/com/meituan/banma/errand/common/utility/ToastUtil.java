/*
 * Shows toasts by funnelling every overload into showToastWithGravity. That method builds the
 * Toast, applies optional gravity, wraps its handler through ToastCompatForApi25 and shows it. The
 * overloads differ only in how they supply the context, text and length: text-only forms use the
 * application context, and a resource id is first resolved to a string. For example,
 * showToastMessage("x") calls showToastText("x", false), then showToast(appContext, "x", false),
 * then showToastWithGravity with gravity 0, giving a long toast at the default position.
 */
package com.meituan.banma.errand.common.utility;

import android.content.Context;
import android.widget.Toast;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil {

    // Robust hot-patch hook
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(final Context context, final String text, final boolean shortDuration) {
        // The boolean is boxed as a Byte for PatchProxy, 1 for short and 0 for long.
        Object[] args = {context, text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = ToastUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10495691)) {
            PatchProxy.accessDispatch(args, null, redirect, 10495691);
            return;
        }
        showToastWithGravity(context, text, shortDuration, 0);
    }

    public static void showToastWithGravity(final Context context, final String text, final boolean shortDuration, final int gravity) {
        Object[] args = {context, text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0), Integer.valueOf(gravity)};
        ChangeQuickRedirect redirect = ToastUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 11566979)) {
            PatchProxy.accessDispatch(args, null, redirect, 11566979);
            return;
        }
        // A null context falls back to the application context, so callers without an Activity can
        // still show a toast.
        final Context toastContext = context == null ? ApplicationContext.getContext() : context;
        Toast toast = Toast.makeText(toastContext, text, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // Zero or negative gravity keeps the system's default position. A positive value is
        // applied with no x or y offset.
        if (gravity > 0) {
            toast.setGravity(gravity, 0, 0);
        }

        // Failures while wrapping or showing are logged only by their toString and never reach the
        // caller.
        try {
            ToastCompatForApi25.wrapToastHandler(toast);
            toast.show();
        } catch (Exception e) {
            CLogUtils.logError("Toast Exception", e.toString());
        }
    }

    public static void showToastText(final String text, final boolean shortDuration) {
        Object[] args = {text, Byte.valueOf(shortDuration ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = ToastUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9788388)) {
            PatchProxy.accessDispatch(args, null, redirect, 9788388);
            return;
        }
        showToast(ApplicationContext.getContext(), text, shortDuration);
    }

    public static void showToastMessage(final String text) {
        Object[] args = {text};
        ChangeQuickRedirect redirect = ToastUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9661775)) {
            PatchProxy.accessDispatch(args, null, redirect, 9661775);
            return;
        }
        // Unlike show(String), which is short, this form always uses the long duration.
        showToastText(text, false);
    }

    // The other forms the errand screens call: a text or a string resource, short unless told.
    public static void show(String text) {
        showToastText(text, true);
    }

    public static void show(String text, boolean shortDuration) {
        showToastText(text, shortDuration);
    }

    public static void show(Context context, String text, boolean shortDuration) {
        showToast(context, text, shortDuration);
    }

    public static void showToast(String text) {
        showToastText(text, true);
    }

    public static void showToast(String text, boolean shortDuration) {
        showToastText(text, shortDuration);
    }

    public static void showToast(int textResId, boolean shortDuration) {
        // The id is resolved through the application context, so it must name a string resource
        // there. An unknown id makes getString throw Resources.NotFoundException before any toast
        // is built, and nothing here catches it.
        showToastText(ApplicationContext.getContext().getString(textResId), shortDuration);
    }
}
