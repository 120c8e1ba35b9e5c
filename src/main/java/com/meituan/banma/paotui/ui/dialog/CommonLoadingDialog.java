/*
 * Sets up a BaseDialogFragment with the loading layout and dialog theme through one
 * DialogLayoutCallback, which adds no view binding and no window styling. The cancel runnable is
 * captured at init. The dismiss listener is read from the field each time the dialog goes away, so
 * it may be set before or after init.
 */
package com.meituan.banma.paotui.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.meituan.banma.paotui.R;

/**
 * Loading spinner over the current screen; the optional runnable runs when the user cancels it,
 * and the listener set by setOnDismissListener whenever it goes away.
 */
public class CommonLoadingDialog extends BaseDialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public CommonLoadingDialog init(Context context, final Runnable onCancel) {
        super.init(context, new DialogLayoutCallback() {
            @Override
            public int bindLayout() {
                return R.layout.common_dialog_loading;
            }

            @Override
            public int bindTheme() {
                return R.style.CommonContentDialogStyle;
            }

            @Override
            public void initView(BaseDialogFragment fragment, View view) {
            }

            @Override
            public void onCancel(BaseDialogFragment fragment) {
                // A null runnable is allowed; cancelling then runs nothing here.
                if (onCancel != null) {
                    onCancel.run();
                }
            }

            @Override
            public void onDismiss(BaseDialogFragment fragment) {
                if (onDismissListener != null) {
                    // Passes the fragment's dialog as the DialogInterface.
                    onDismissListener.onDismiss(fragment.getDialog());
                }
            }

            @Override
            public void setWindowStyle(Window window) {
            }
        });
        // Returns itself so calls can be chained.
        return this;
    }
}
