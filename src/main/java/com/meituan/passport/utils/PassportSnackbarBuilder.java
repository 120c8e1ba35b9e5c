/*
 * Builds snackbar builders over a view or an activity; the resource-id overloads look up the text
 * and pass it on, so all four share one third argument.
 */
package com.meituan.passport.utils;

import android.app.Activity;
import android.view.View;

import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

/** Short messages of the passport screens, shown over a view or an activity. */
public class PassportSnackbarBuilder {

    public static SnackbarBuilder make(View view, String message) {
        return new SnackbarBuilder(view, message, -1);
    }

    public static SnackbarBuilder make(View view, int messageId) {
        // A null view fails here, before any builder exists.
        return make(view, view.getResources().getString(messageId));
    }

    public static SnackbarBuilder make(Activity activity, String message) {
        return new SnackbarBuilder(activity, message, -1);
    }

    public static SnackbarBuilder make(Activity activity, int messageId) {
        return make(activity, activity.getString(messageId));
    }
}
