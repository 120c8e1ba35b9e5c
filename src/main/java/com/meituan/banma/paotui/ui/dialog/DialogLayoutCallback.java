/*
 * Describes a layout-based dialog: layout and theme ids, filling the inflated view, cancel and
 * dismiss hooks, and window styling; the three view and lifecycle hooks receive the fragment
 * concerned.
 */
package com.meituan.banma.paotui.ui.dialog;

import android.view.View;
import android.view.Window;

public interface DialogLayoutCallback {
    int bindLayout();

    int bindTheme();

    void initView(BaseDialogFragment baseDialogFragment, View view);

    void onCancel(BaseDialogFragment baseDialogFragment);

    void onDismiss(BaseDialogFragment baseDialogFragment);

    void setWindowStyle(Window window);
}
