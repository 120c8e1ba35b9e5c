/*
 * Shows or hides the soft keyboard through InputMethodManager. Both methods skip the call when the
 * service is unavailable.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows or hides the soft keyboard for a view. */
public class KeyBoardUtil {
    public static void showKeyboard(View view) {
        // The keyboard attaches to the focused view, so focus is taken before asking to show it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        // Hiding works through the view's window token, so the view must be attached for it to
        // take effect.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
