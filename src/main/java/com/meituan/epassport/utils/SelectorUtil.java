/*
 * Builds a ColorStateList that picks one of three colors from a view's activated and selected
 * states.
 */
package com.meituan.epassport.utils;

import android.content.res.ColorStateList;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SelectorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ColorStateList createColorStateList(int defaultColor, int activatedColor, int selectedColor) {
        if (PatchProxy.isSupport(new Object[]{defaultColor, activatedColor, selectedColor}, null, changeQuickRedirect, true, "e9023ccf1b23ff1d5e29ea9cc1bf703f", 4611686018427387904L)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{defaultColor, activatedColor, selectedColor}, null, changeQuickRedirect, true, "e9023ccf1b23ff1d5e29ea9cc1bf703f");
        }
        // colors[i] pairs with states[i] below, so both arrays must keep the same order.
        int[] colors = new int[]{
                activatedColor,
                selectedColor,
                defaultColor
        };
        // The first matching state set wins. Activated plus selected gives activatedColor,
        // selected alone gives selectedColor, and the empty set matches everything else and gives
        // defaultColor. So a view that is activated but not selected also gets defaultColor.
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_activated, android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
