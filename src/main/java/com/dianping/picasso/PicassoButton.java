/*
 * Wraps a FrameLayout around a full-size child View whose background gives the press feedback. The
 * two-argument constructor creates and adds that child, and setClickColor later gives it a
 * StateListDrawable built by createStateDrawable, which is transparent normally and tinted while
 * pressed, focused or selected. The other constructors chain to the two-argument one, so the child
 * is created in one place. Each constructor and method except setNotificationCenter first asks
 * PatchProxy.isSupport; when that answers true, it hands the call to PatchProxy.accessDispatch
 * instead of running its own body.
 */
package com.dianping.picasso;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于Button的点击效果展示
 */
public class PicassoButton extends FrameLayout {
    /**
     * Static, so it is shared by every instance and passed to each PatchProxy check, including the
     * one in the static createStateDrawable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PicassoNotificationCenter notificationCenter;
    public View backgroundView;

    public PicassoButton(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dcd7fa87a604e6ab208b522b7ab77eb9", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dcd7fa87a604e6ab208b522b7ab77eb9", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * setClickColor needs backgroundView, which exists only after the else branch here has run.
     */
    public PicassoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2d0ef53733930bfcca98a0ddd16b1100", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "2d0ef53733930bfcca98a0ddd16b1100", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            backgroundView = new View(context);
            // It is added during construction, so it sits beneath any child added later, and with
            // MATCH_PARENT on both axes it colours the button's whole area.
            addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @SuppressLint("NewApi")
    public PicassoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not forwarded; the two-argument constructor builds the view, and the
        // style value only appears in the dispatch check.
        this(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "25f87aa4826a6c1f96d56ff69cea4a2f", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "25f87aa4826a6c1f96d56ff69cea4a2f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        }
    }

    public void setNotificationCenter(PicassoNotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    /**
     * 设置点击时的背景色
     *
     * @param clickColor 色值
     */
    public void setClickColor(String clickColor) {
        if (PatchProxy.isSupport(new Object[]{clickColor}, this, changeQuickRedirect, false, "fd0deac455390455b28cbf5d41152370", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickColor}, this, changeQuickRedirect, false, "fd0deac455390455b28cbf5d41152370", new Class[]{String.class}, Void.TYPE);
            return;
        }

        // 0 is a fully transparent ARGB colour, kept when the string is rejected. For example,
        // "#FF0000" gives red while pressed, but a rejected string leaves both states transparent,
        // so pressing shows nothing.
        int color = 0;
        // Color.parseColor is reached only for strings that PicassoUtils.isValidColor accepts.
        if (PicassoUtils.isValidColor(clickColor)) {
            color = Color.parseColor(clickColor);
        }
        // The normal state is always transparent; only the pressed, focused and selected states
        // take the given colour.
        backgroundView.setBackground(createStateDrawable(0, color));
    }

    /**
     * 生成Button点击时背景色变化的图层
     *
     * @param normalColor  Normal状态下的背景色
     * @param pressedColor Pressed、Focused、Selected状态下的背景色
     * @return StateListDrawable
     */
    public static StateListDrawable createStateDrawable(int normalColor, int pressedColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(normalColor), new Integer(pressedColor)}, null, changeQuickRedirect, true, "dec6353bd0a5d0634672e2ed245c9f68", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, StateListDrawable.class)) {
            return (StateListDrawable) PatchProxy.accessDispatch(new Object[]{new Integer(normalColor), new Integer(pressedColor)}, null, changeQuickRedirect, true, "dec6353bd0a5d0634672e2ed245c9f68", new Class[]{Integer.TYPE, Integer.TYPE}, StateListDrawable.class);
        }

        ColorDrawable normalDrawable = new ColorDrawable(normalColor);
        // One ColorDrawable instance backs the pressed, focused and selected entries.
        ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);

        // 各种状态下可以在此添加Drawable
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose states all match the view's current state,
        // so the single-state entries must come before the catch-all.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        // An empty state set matches every state; if it were placed first, it would win every time
        // and the press colour would never show.
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
}
