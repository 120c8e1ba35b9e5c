/*
 * Shows and hides the soft keyboard for a View through InputMethodManager, logging instead of
 * throwing when something fails. postShowKeyboard defers showKeyboard to the view's message queue.
 * hideSoftInput uses the application context together with the view's window token.
 */
package com.meituan.banma.paotui.utility;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Methods {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showKeyboard(View view) {
        showSoftInput(view);
    }

    /**
     * The view's own context supplies the input method service. A null view throws
     * NullPointerException, which the catch below turns into a debug log.
     */
    private static void showSoftInput(View view) {
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = Methods.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11189167)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11189167);
            return;
        }
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            if (inputMethodManager != null) {
                // The view takes focus before showSoftInput is called, because the input method
                // only shows for the view that currently has focus.
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
            }
        } catch (Exception e) {
            LogUtils.debugObject("Methods", (Object) ("error showSoftInputMethods => " + e.getLocalizedMessage()));
        }
    }

    public static void hideSoftInput(View view) {
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = Methods.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6634924)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6634924);
        } else if (AppApplication.getAppContext() != null) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) AppApplication.getAppContext().getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            } catch (Exception e) {
                LogUtils.debugObject("Methods", (Object) ("error hideSoftInputMethods => " + e.getLocalizedMessage()));
            }
        }
    }

    public static void postShowKeyboard(final View view) {
        Object[] args = {view};
        ChangeQuickRedirect changeQuickRedirect = Methods.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12008225)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12008225);
        } else if (view != null) {
            // Posting runs showKeyboard after the work already queued on the view's thread, for
            // example once the view is attached and laid out. A null view is simply ignored.
            view.post(new Runnable() {
                public void run() {
                    Methods.showKeyboard(view);
                }
            });
        }
    }
}
