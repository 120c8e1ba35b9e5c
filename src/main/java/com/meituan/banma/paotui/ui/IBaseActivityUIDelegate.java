/*
 * Declares the calls a delegate offers for an activity's UI: show or hide an error view, and show
 * or dismiss a progress dialog.
 */
package com.meituan.banma.paotui.ui;

import android.content.DialogInterface;

public interface IBaseActivityUIDelegate {
    void showErrorView(String str);

    void showErrorView(String str, boolean z);

    void hideErrorView();

    void showProgressDialog(String str);

    void showProgressDialog(String str, Boolean bool);

    void showProgressDialog(String str, Boolean bool, DialogInterface.OnDismissListener onDismissListener);

    void dismissProgressDialog();
}
