/*
 * Shows short messages in two ways: a resource string is looked up and passed to ToastActivity as
 * an Intent extra, and a plain string goes straight to an Android Toast. Each method first asks
 * PatchProxy whether changeQuickRedirect redirects the call. If it does, accessDispatch runs
 * instead and the normal body is skipped.
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ToastActivity;

public class ToastUtil {
    /**
     * Shared by both methods and checked on every call before any normal work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showResourceToast(Context context, int resId, boolean isShort) {
        // The boolean is packed as a Byte, 1 for true and 0 for false, with matching Class entries
        // for the dispatch lookup.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId), new Byte(isShort ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "ad707e7ee2d08e915b2b48239625e0f5", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(resId), new Byte(isShort ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "ad707e7ee2d08e915b2b48239625e0f5", new Class[]{Context.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (context != null) {
            String toastText = null;
            try {
                // A failed lookup, such as an unknown resource id, is swallowed and leaves
                // toastText null, so nothing is shown.
                toastText = context.getString(resId);
            } catch (Exception e) {
            }
            if (!TextUtils.isEmpty(toastText)) {
                Intent intent = new Intent(context, ToastActivity.class);
                // FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(ToastActivity.TEXT, toastText);
                context.startActivity(intent);
            }
        }
    }

    public static void showToast(Context context, String string, boolean isShort) {
        if (PatchProxy.isSupport(new Object[]{context, string, new Byte(isShort ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "43e1ec9d491c73b7f0c0dde08bd63a9d", 4611686018427387904L, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, string, new Byte(isShort ? (byte) 1 : 0)}, null, changeQuickRedirect, true, "43e1ec9d491c73b7f0c0dde08bd63a9d", new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
        } else if (context != null && !TextUtils.isEmpty(string)) {
            // A null context or a null or
            // empty string shows nothing.
            Toast.makeText(context, string, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
