/*
 * Groups three unrelated helpers: a connectivity check, a check whether any bank has been chosen,
 * and keyboard dismissal. The bank check combines AccountUtils.isLoggedIn with values that
 * SPUtils.getValue reads from the conch preferences file, so it relies on those keys being written
 * with the types read here.
 */
package com.sankuai.conch.discount.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isNetworkUnavailable(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "834df504c242ac92908ffa3eb57dadd0", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "834df504c242ac92908ffa3eb57dadd0")).booleanValue();
        }
        // "connectivity" is Context.CONNECTIVITY_SERVICE. With no active network,
        // getActiveNetworkInfo returns null, which counts as unavailable.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo == null || !activeNetworkInfo.isAvailable();
    }

    public static boolean isBankListEmpty(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "73f99d153edccadf8ee6e01f1d81e8d3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "73f99d153edccadf8ee6e01f1d81e8d3")).booleanValue();
        }
        // Logged-in users rely on the stored flag; otherwise the locally selected bank list is checked.
        if (AccountUtils.isLoggedIn()) {
            // A missing key gives the false default. A logged-in user's list is therefore reported
            // as non-empty until isFirstSetBank has been stored as true.
            return ((Boolean) SPUtils.getValue(context, "isFirstSetBank", Boolean.class, false)).booleanValue();
        }
        // A missing key (null default) and a stored empty string both count as empty.
        return TextUtils.isEmpty((String) SPUtils.getValue(context, "selectedBankList", String.class, null));
    }

    public static void hideKeyboard(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, true, "3ab0d9d78b6e2079325c577d918abd35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, true, "3ab0d9d78b6e2079325c577d918abd35");
        } else if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
            // The keyboard was hidden with the view's window token just above; focus is then taken
            // from the view too. A null view does nothing.
            view.clearFocus();
        }
    }
}
