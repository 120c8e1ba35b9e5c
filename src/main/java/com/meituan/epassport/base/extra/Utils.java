/*
 * Static helpers for views hosted by an Activity. Two overloads hide the soft keyboard, with the
 * one-argument form passing no EditText to the two-argument form, and isActivityAlive checks
 * whether an owner's Activity can still be used.
 */
package com.meituan.epassport.base.extra;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.epassport.base.ViewControllerOwner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Utils {
    /**
     * 隐藏软键盘
     *
     */
    public static void hideKeyboard(Activity activity, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{activity, editText}, null, changeQuickRedirect, 12010177)) {
            PatchProxy.accessDispatch(new Object[]{activity, editText}, null, changeQuickRedirect, 12010177);
            return;
        }
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The EditText's window token is used when one is given. Otherwise the Activity's decor
        // view supplies the token, which covers callers that know of no field.
        if (editText != null) {
            // Flags 0 hide the keyboard whatever way it was shown.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    /**
     * 判断宿主Activity是否活着
     *
     */
    public static boolean isActivityAlive(ViewControllerOwner<?> viewControllerOwner) {
        if (PatchProxy.isSupport(new Object[]{viewControllerOwner}, null, changeQuickRedirect, 2565254)) {
          return (Boolean) PatchProxy.accessDispatch(new Object[]{viewControllerOwner}, null, changeQuickRedirect, 2565254);
        } else {
            // The result is alive only when the owner exists, returns an Activity, and that
            // Activity is not finishing. A null at either step counts as not alive rather than
            // throwing.
            boolean alive = true;
            if (viewControllerOwner == null || viewControllerOwner.getActivity() == null
                    || viewControllerOwner.getActivity().isFinishing()) {
                alive = false;
            }
            return alive;
        }
    }

    public static void hideKeyboard(@NonNull Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 5553488)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 5553488);
            return;
        }
        // A null EditText makes the two-argument overload fall back to the decor view's window
        // token.
        hideKeyboard(activity, null);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
