/*
 * Callbacks for the three buttons of a dialog, each handed the Dialog that was clicked.
 */
package com.meituan.banma.paotui.ui.view;

import android.app.Dialog;

public interface IDialogListener {
    void onNegativeButtonClicked(Dialog dialog);

    void onNeutralButtonClicked(Dialog dialog);

    void onPositiveButtonClicked(Dialog dialog);
}
