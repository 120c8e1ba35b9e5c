/*
 * Shows and dismisses Android dialogs only while the Activity behind their context is still alive,
 * and reports whether the call went through. showDialog and dismissDialog both rely on
 * isContextAlive, which unwraps ContextWrapper layers until it reaches an Activity. In debug mode,
 * an exception from show or dismiss is rethrown; otherwise it is logged and the method returns
 * false. createDialog only builds an AlertDialog, and b forwards to dismissDialog.
 */
package com.meituan.banma.errand.common.utility;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogUtil {
    /**
     * PatchProxy.isSupport checks this field at the top of most methods here; when it reports
     * support, the method returns PatchProxy.accessDispatch's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean showDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, 2583559)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, 2583559)).booleanValue();
        } else if (dialog == null) {
            return false;
        } else {
            // A dead context makes the method return false without attempting show().
            if (isContextAlive(dialog.getContext())) {
                try {
                    dialog.show();
                    return true;
                } catch (Exception e) {
                    // Rethrowing in debug mode surfaces the failure; release builds only log it
                    // and return false.
                    if (ApplicationContext.isDebugMode()) {
                        throw e;
                    }
                    CLogUtils.log("Dialog", (Object) ("show dialog error " + e.getMessage()));
                }
            }
            return false;
        }
    }

    /** A dialog with a title, a message and two buttons (their texts by resource id). */
    public static Dialog createDialog(Context context, String title, String message, int positiveText, int negativeText,
            android.content.DialogInterface.OnClickListener positive, android.content.DialogInterface.OnClickListener negative) {
        // The dialog is built but not shown, so no liveness check is made here.
        return new android.app.AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positiveText, positive).setNegativeButton(negativeText, negative).create();
    }

    public static boolean dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, changeQuickRedirect, 12750026)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dialog}, null, changeQuickRedirect, 12750026)).booleanValue();
        } else if (dialog == null || !dialog.isShowing() || !isContextAlive(dialog.getContext())) {
            return false;
        } else {
            try {
                dialog.dismiss();
                return true;
            } catch (Exception e) {
                if (ApplicationContext.isDebugMode()) {
                    throw e;
                }
                CLogUtils.log("Dialog", (Object) ("dismiss dialog error " + e.getMessage()));
                return false;
            }
        }
    }

    public static boolean isContextAlive(Context context) {
        Activity activity = null;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14717974)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14717974)).booleanValue();
        }
        // An Activity wrapped in any number of ContextWrapper layers is found by recursion; a null
        // context, or a chain that never reaches an Activity (such as an application context),
        // leaves activity null and yields false.
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return isContextAlive(((ContextWrapper) context).getBaseContext());
        }
        // Activity.isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!(activity == null || activity.isFinishing())) {
                return true;
            }
        } else if (!(activity == null || activity.isDestroyed() || activity.isFinishing())) {
            return true;
        }
        return false;
    }

    /** The name the errand screens dismiss their progress dialog by. */
    public static boolean b(Dialog dialog) {
        // Has the same null, showing and liveness checks and the same result as dismissDialog.
        return dismissDialog(dialog);
    }
}
