/*
 * Turns a ':'-separated colour string into the two-colour array used for the card gradient. The
 * given defaults are returned when the string is empty, has no separator, or holds a colour that
 * Color.parseColor rejects, and parse failures are also logged as an analytics event.
 */
package com.meituan.android.paybase.widgets.bankcard;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 背景渐变色处理
 */
public class GradientColorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Returns a new array on each call, with index 0 as the start colour and index 1 as the end
     * colour.
     */
    public static int[] getGradientColors(String gradientData, int start, int end) {
        if (PatchProxy.isSupport(new Object[]{gradientData, new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, "4cca3e2da07ffe2fc8e1a719dad89d07", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{gradientData, new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, "4cca3e2da07ffe2fc8e1a719dad89d07");
        }
        int[] colors = new int[]{start, end};
        if (TextUtils.isEmpty(gradientData)) return colors;
        // A limit of 3 means at most two splits, so "#FF0000:#0000FF:a:b" gives "#FF0000",
        // "#0000FF" and "a:b", and only the first two parts are parsed.
        String[] colorString = gradientData.split(":", 3);
        // A string with no ':' gives a single part, so the defaults are kept without logging.
        if (colorString.length >= 2) {
            try {
                colors[0] = Color.parseColor(colorString[0]);
                colors[1] = Color.parseColor(colorString[1]);
            } catch (Exception e) {
                AnalyseUtils.logEvent(
                        "b_an74lgy8",
                        new AnalyseUtils.MapBuilder()
                                .add("scene", "GradientColorUtils_parseToColorArray")
                                .add("message", e.getMessage())
                                .build());
                // Both slots are reset because colors[0] may already hold a parsed colour when
                // only the second one fails.
                colors[0] = start;
                colors[1] = end;
            }
        }
        return colors;
    }
}
