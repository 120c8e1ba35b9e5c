package com.sankuai.common.utils;

import android.app.Activity;
import android.graphics.Rect;

/** Sizes of an activity's window. */
public class ViewUtil {

    /** The height of the status bar above the activity's content (0 when it has none). */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) {
            return frame.top;
        }
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
