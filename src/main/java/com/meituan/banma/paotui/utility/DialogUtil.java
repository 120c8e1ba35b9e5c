/*
 * Helpers for building dialogs and for showing or dismissing them only while their host activity
 * is still usable. showDialog and dismissDialog both check isActivityAlive, which unwraps
 * ContextWrapper layers to reach an Activity. They also turn any exception from show or dismiss
 * into a false return with a debug log. createConfirmDialog only builds the dialog. Every method
 * first lets PatchProxy return a replacement result.
 */
package com.meituan.banma.paotui.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Button labels come from string resource ids, while the title and message are plain text. The
     * dialog is created but not shown, so it is meant to be passed to showDialog.
     */
    public static Dialog createConfirmDialog(Context context, CharSequence title, CharSequence content,
            @StringRes int positiveTextId, @StringRes int negativeTextId, DialogInterface.OnClickListener positiveCb,
            DialogInterface.OnClickListener negativeCb) {
        if (PatchProxy.isSupport(new Object[]{context, title, content, Integer.valueOf(positiveTextId),
                Integer.valueOf(negativeTextId), positiveCb, negativeCb}, null, changeQuickRedirect,
                12744404)) {
            return (Dialog) PatchProxy.accessDispatch(
                    new Object[]{context, title, content, Integer.valueOf(positiveTextId), Integer
                            .valueOf(negativeTextId), positiveCb, negativeCb}, null, changeQuickRedirect,
                    12744404);
        }
        return new AlertDialog.Builder(context).setTitle(title).setMessage(content).setPositiveButton(positiveTextId, positiveCb)
                .setNegativeButton(negativeTextId, negativeCb).create();
    }

    /**
     * True only when the context resolves to an Activity that is not finishing and, on API 17 and
     * up, not destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 15379814)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect,
                    15379814)).booleanValue();
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return isActivityAlive(((ContextWrapper) context).getBaseContext());
        }
        // isDestroyed only exists from JELLY_BEAN_MR1, so older devices check finishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity == null || activity.isFinishing()) {
                return false;
            }
        } else if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return false;
        }
        return true;
    }

    public static boolean showDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, 7071451)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect,
                    7071451)).booleanValue();
        } else if (dialog == null || dialog.isShowing() || !isActivityAlive(dialog.getContext())) {
            return false;
        } else {
            try {
                // Any exception from show is logged and reported as false, so callers must check
                // the result to know whether the dialog appeared.
                dialog.show();
                return true;
            } catch (Exception e) {
                LogUtils.debugObject("Dialog", (Object) ("show dialog error " + e.getMessage()));
                return false;
            }
        }
    }

    public static boolean dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, 14570359)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect,
                    14570359)).booleanValue();
        } else if (dialog == null || !dialog.isShowing() || !isActivityAlive(dialog.getContext())) {
            return false;
        } else {
            try {
                dialog.dismiss();
                return true;
            } catch (Exception e) {
                LogUtils.debugObject("Dialog", (Object) ("dismiss dialog error " + e.getMessage()));
                return false;
            }
        }
    }
}
