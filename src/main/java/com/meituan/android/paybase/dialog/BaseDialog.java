package com.meituan.android.paybase.dialog;

import android.app.Dialog;
import android.content.Context;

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
}
