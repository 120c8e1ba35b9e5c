package com.meituan.ssologin.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/** Colours the status bar of a screen. */
public class StatusBarUtil {
    /** The colour darkened by alpha (0 none, 255 black). */
    public static void setStatusBarColor2(Activity activity, int color, int alpha) {
        float keep = 1 - alpha / 255f;
        int shown = Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(shown);
    }
}
