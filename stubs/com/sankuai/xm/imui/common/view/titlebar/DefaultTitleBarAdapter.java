// Stand-in for the IM UI kit's default title bar (an IM provider's SDK that no registry serves): a
// title and a right button with an icon and a click listener, shown once k() is called.
package com.sankuai.xm.imui.common.view.titlebar;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultTitleBarAdapter implements TitleBarAdapter {
    public CharSequence title;
    public View.OnClickListener rightListener;
    public int rightIcon;
    public boolean rightVisible;

    public void a(CharSequence title) {
        this.title = title;
    }

    /** The right button's click listener. */
    public void f(View.OnClickListener listener) {
        rightListener = listener;
    }

    /** The right button's icon. */
    public void k(int drawableRes) {
        rightIcon = drawableRes;
    }

    /** Shows the right button. */
    public void k() {
        rightVisible = true;
    }

    @Override
    public View createView(Context context) {
        LinearLayout bar = new LinearLayout(context);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (rightVisible) {
            ImageView right = new ImageView(context);
            right.setImageResource(rightIcon);
            right.setOnClickListener(rightListener);
            bar.addView(right);
        }
        return bar;
    }
}
