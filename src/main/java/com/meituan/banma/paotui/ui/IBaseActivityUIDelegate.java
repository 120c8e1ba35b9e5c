/*
 * Declares the calls an activity UI delegate supports: showing or hiding an error view, and
 * showing a progress dialog (optionally cancelable, with a dismiss listener) or dismissing it.
 */
package com.meituan.banma.paotui.ui;

import android.content.DialogInterface;

public interface IBaseActivityUIDelegate {
    void showErrorView(String message);

    void showErrorView(String message, boolean z);

    void hideErrorView();

    void showProgressDialog(String message);

    void showProgressDialog(String message, Boolean cancelable);

    void showProgressDialog(String message, Boolean cancelable, DialogInterface.OnDismissListener onDismissListener);

    void dismissProgressDialog();
}
