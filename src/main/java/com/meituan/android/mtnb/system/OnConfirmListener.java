package com.meituan.android.mtnb.system;

import android.content.DialogInterface;

/**
 * API show the confirm view
 */
public interface OnConfirmListener {
    /**
     * @param confirmMessage content of the confirm view
     * @param okListener called when the page's request is confirmed
     * @param cancelListener called when it is refused
     */
    void onConfirm(ConfirmMessage confirmMessage, DialogInterface.OnClickListener okListener,
                   DialogInterface.OnClickListener cancelListener);
}
