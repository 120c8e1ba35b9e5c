/*
 * Supplies the Dialog for an Activity, which must not be null per @NonNull, plus a hook to style
 * its Window.
 */
package com.meituan.banma.paotui.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Window;

public interface DialogCallback {
    @NonNull
    Dialog bindDialog(Activity activity);

    void setWindowStyle(Window window);
}
