package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * API show the alert view
 */

public interface OnAlertListener {

    /**
     *
     * @param alertMessage content of the alert
     * @param dialogOnClickListener called when the alert button is clicked
     */
    void onAlert(AlertMessage alertMessage, DialogInterface.OnClickListener dialogOnClickListener);
}
