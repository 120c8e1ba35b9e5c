package com.meituan.android.pay.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.meituan.android.paybase.utils.MgeUtils;

public class FontUtils {

    /**
     * Path is relative to the APK assets folder; renaming or moving the font file requires
     * changing this string.
     */
    private static String fontPath = "fonts/DIN-Medium-Number.ttf";

    /**
     * Load DIN typeface,
     * do not check font exist or not, must make sure that the font asset exist in your apk.
     * Returns null if the typeface cannot be created.
     */
    public static Typeface loadDinTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (Exception e) {
            // Any failure is logged instead of thrown, so callers must handle a null typeface.
            MgeUtils.logException(e);
            return null;
        }
    }

}
