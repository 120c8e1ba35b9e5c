/*
 * Overrides show and dismiss so that each first checks DialogUtil.isContextAlive. Any exception
 * thrown by the platform call is caught and logged at debug level, so the caller never sees it.
 */
package com.meituan.banma.errand.common.ui.view;

import android.app.Dialog;
import android.content.Context;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.banma.errand.common.utility.DialogUtil;

/** The errand dialogs' base: it shows and dismisses only while its screen is alive. */
public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        if (!DialogUtil.isContextAlive(getContext())) {
            return;
        }
        try {
            super.show();
        } catch (Exception e) {
            // A failed show is logged through CLogUtils.a, which logs at debug level, and the
            // dialog simply stays hidden.
            CLogUtils.a("Dialog", e);
        }
    }

    @Override
    public void dismiss() {
        // Calling dismiss on a hidden dialog, or on one whose context is dead, does nothing.
        if (!isShowing() || !DialogUtil.isContextAlive(getContext())) {
            return;
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            CLogUtils.a("Dialog", e);
        }
    }
}
