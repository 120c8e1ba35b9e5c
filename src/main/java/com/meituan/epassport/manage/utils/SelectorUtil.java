/*
 * Builds state-dependent colors and drawables in code, the same as an XML selector. Android uses
 * the first entry whose required states all apply to the view, so each method lists the most
 * specific state set first. The empty state set goes last, because it matches every state and
 * would hide any entry placed after it.
 */
package com.meituan.epassport.manage.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 各样式的选择器，包括<selector>、ColorStateList、StateListDrawable等创建方法的创建工具
 */
public class SelectorUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    //激活的颜色、选中的颜色以及默认的颜色
    public static ColorStateList createColorStateList(int noramlColor, int activatedColor, int pressedColor) {
        // When PatchProxy reports support for this method, the call goes through
        // PatchProxy.accessDispatch and that result is returned instead of running the body below.
        if (PatchProxy.isSupport(new Object[]{new Integer(noramlColor), new Integer(activatedColor), new Integer(pressedColor)}, null, changeQuickRedirect, 15014786)) {
            return (ColorStateList) PatchProxy.accessDispatch(new Object[]{new Integer(noramlColor), new Integer(activatedColor), new Integer(pressedColor)}, null, changeQuickRedirect, 15014786);
        }
        // colors[i] pairs with states[i]. A view that is both activated and selected gets
        // activatedColor, a view that is only selected gets pressedColor, and anything else gets
        // noramlColor, including a view that is activated but not selected.
        int[] colors = new int[]{activatedColor, pressedColor, noramlColor};
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_activated, android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_selected};
        states[2] = new int[]{};
        return new ColorStateList(states, colors);
    }

    //激活的Drawable、选中的Drawable以及默认的Drawable
    public static Drawable createStateDrawable(Drawable normalDrawable, Drawable activatedDrawable, Drawable pressedDrawable) {
        if (PatchProxy.isSupport(new Object[]{normalDrawable, activatedDrawable, pressedDrawable}, null, changeQuickRedirect, 11357148)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{normalDrawable, activatedDrawable, pressedDrawable}, null, changeQuickRedirect, 11357148);
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Uses the same first-match order as the color list. Selected plus activated shows
        // activatedDrawable, selected alone shows pressedDrawable, and the empty set added last
        // covers every other state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_activated}, activatedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * Two-state variant that wraps each color in a ColorDrawable: a selected view shows
     * pressedColor, and every other state shows noramlColor.
     */
    public static Drawable createColorDrawable(int noramlColor, int pressedColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(noramlColor), new Integer(pressedColor)}, null, changeQuickRedirect, 8172429)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{new Integer(noramlColor), new Integer(pressedColor)}, null, changeQuickRedirect, 8172429);
        }
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(noramlColor));
        return stateListDrawable;
    }
}
