package com.meituan.android.paybase.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.meituan.android.paybase.R;

/**
 * Root of the pay library's own dialogs; without a theme it takes the pay dialog theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.paybase__dialog);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The activity that the dialog was opened on, or null. */
    public Activity getHostActivity() {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
