/* Stand-in for the risk-verification SDK's view helpers that the verification callbacks call. */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
}
