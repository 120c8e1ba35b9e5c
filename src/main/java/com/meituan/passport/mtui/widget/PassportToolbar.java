/*
 * Adds a tintable back button and one lazily created text item at the end of a Toolbar. setMenu
 * and setMenuTextColor both go through menu(), which builds and adds the TextView on first use and
 * returns the same view afterwards, so either can be called first.
 */
package com.meituan.passport.mtui.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** The passport screens' bar: a back mark, the title and one text menu at the end. */
public class PassportToolbar extends Toolbar {
    private TextView menuView;

    public PassportToolbar(Context context) {
        super(context);
    }

    public PassportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackImage(int resId, View.OnClickListener listener) {
        setNavigationIcon(resId);
        setNavigationOnClickListener(listener);
    }

    public void setBackImageColor(int color) {
        // This does nothing until an icon is set, so call it after setBackImage.
        if (getNavigationIcon() != null) {
            // mutate() keeps the tint on this bar's drawable instead of the state shared with
            // other uses of the same resource.
            getNavigationIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** The text menu at the end of the bar. */
    public void setMenu(int textId, View.OnClickListener listener) {
        menu().setText(textId);
        // menuView is non-null here because menu() on the line above created it.
        menuView.setOnClickListener(listener);
    }

    public void setMenuTextColor(int color) {
        menu().setTextColor(color);
    }

    private TextView menu() {
        if (menuView == null) {
            menuView = new TextView(getContext());
            // These are raw pixels, not dp.
            menuView.setPadding(24, 0, 24, 0);
            addView(menuView, new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
        }
        return menuView;
    }
}
