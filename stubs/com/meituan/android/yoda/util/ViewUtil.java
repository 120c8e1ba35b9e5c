/* Stand-in for the risk-verification SDK's view helpers that the verification callbacks call. */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class ViewUtil {
    private ViewUtil() {
    }

    /** Whether the activity is gone, finishing or destroyed. */
    public static boolean isActivityFinishing(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /** Tints the text cursor of the view with the given colour. */
    public static void setCursorColor(TextView view, int color) {
        Drawable cursor = view.getTextCursorDrawable();
        if (cursor != null) {
            cursor = cursor.mutate();
            cursor.setTint(color);
            view.setTextCursorDrawable(cursor);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void b(View view) {
        hideKeyboard(view);
    }

    /** A list came into sight: the keyboard goes away. */
    public static void onViewShown(View view) {
        hideKeyboard(view);
    }

    /** Takes the focus off the view and hides the keyboard. */
    public static void resetFocus(View view) {
        if (view != null) {
            view.clearFocus();
            hideKeyboard(view);
        }
    }

    /** Gives a page title the business' title style; none is configured. */
    public static void a(TextView title) {
    }

    /** The height of the text in the paint; the bounds receive its box. */
    public static float getTextHeight(Paint paint, String text, Rect bounds) {
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
