/*
 * Static helpers for the account screens. They check whether a network is connected, hide the soft
 * keyboard from an activity, a view or an EditText, and estimate whether the keyboard is showing
 * from how much of the window is hidden. They also parse a numeric country calling code out of a
 * display string. The methods share no state; each starts with a PatchProxy check that can replace
 * its body.
 */
package com.meituan.epassport.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0ebb3d9565ce3f3b5f2903965edb98ae", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0ebb3d9565ce3f3b5f2903965edb98ae");
        }
        // A null NetworkInfo means no active network and counts as unavailable; a network that
        // exists but is still connecting also gives false.
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "9a4053c76585bcb241a9cee4e32a38a8", 4611686018427387904L)) {
            return (NetworkInfo) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "9a4053c76585bcb241a9cee4e32a38a8");
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * hide Keyboard.
     */
    public static void hideKeyboard(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "8b513bfacd6f085520b67b31870ed6c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "8b513bfacd6f085520b67b31870ed6c3");
            return;
        }
        // peekDecorView returns null instead of creating the decor when the window has none yet,
        // and then nothing happens.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager)
                    activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * hide Keyboard.
     */
    public static void hideKeyboardForView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "2ebb54c62be2a1020df76f71b113644f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "2ebb54c62be2a1020df76f71b113644f");
            return;
        }
        // A null view, or a missing input method service below, makes this a quiet no-op;
        // hideKeyboard does not check the service this way.
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager)
                view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null)
            return;
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 清除edittext的焦点并隐藏键盘
     */
    public static void clearFocusAndHideKeyboard(Context context, EditText editText) {
        if (PatchProxy.isSupport(new Object[]{context, editText}, null, changeQuickRedirect, true, "7140db5f58a62af6ca6c5fe1bbf01608", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, editText}, null, changeQuickRedirect, true, "7140db5f58a62af6ca6c5fe1bbf01608");
            return;
        }
        // Focus is cleared before the keyboard is hidden. Neither argument nor the looked-up
        // service is null-checked, so a null among them throws.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 判断键盘是否显示
     */
    public static boolean isKeyboardShowing(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "79358d04b37442db40dec6c4fa7f7563", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "79358d04b37442db40dec6c4fa7f7563");
        }
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        Rect r = new Rect();

        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // The height taken by the keyboard is the root view height minus the visible frame height,
        // and more than 128 dp counts as showing. Example at density 3.0: the threshold is 384 px.
        // A root of 2340 px with a visible frame of 1500 px gives 840, which is true; a frame of
        // 2220 px gives 120, which is false.
        int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
        return heightDiff > metrics.density * 128f;
    }

    /**
     * Takes the text between the first character and the first '(': "+852(XX)" gives substring(1,
     * 4) = "852", so the result is 852. Null or empty input gives 86. Input without '(' throws
     * StringIndexOutOfBoundsException, and non-digits in that span throw NumberFormatException.
     */
    public static int getCountryCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, null, changeQuickRedirect, true, "1a9629dd894f3b720486d38dd159b633", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{code}, null, changeQuickRedirect, true, "1a9629dd894f3b720486d38dd159b633");
        }
        if (!TextUtils.isEmpty(code)) {
            return Integer.parseInt((code.substring(1, code.indexOf('('))));
        }
        return 86;
    }
}
