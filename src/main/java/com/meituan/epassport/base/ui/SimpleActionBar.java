package com.meituan.epassport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;

/**
 * The SDK screens' title bar: a back button (hidden until asked for; by default it closes the
 * screen), the title, and an optional action on the right.
 */
public class SimpleActionBar extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;

    public SimpleActionBar(Context context) {
        this(context, null);
    }

    public SimpleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        backView = addText("〈", 0);
        titleView = addText(null, 1);
        titleView.setGravity(Gravity.CENTER);
        rightView = addText(null, 0);
        backView.setVisibility(GONE);
        rightView.setVisibility(GONE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    private TextView addText(String text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(17);
        view.setTextColor(BizThemeManager.INSTANCE.getTextColor());
        view.setPadding(32, 24, 32, 24);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    /** Shows the back button with its default of closing the screen. */
    public void init() {
        showBackButton();
    }

    public void showBackButton() {
        backView.setVisibility(VISIBLE);
    }

    /** Shows the back button as the given icon instead of its text arrow. */
    public void setBackIcon(Drawable icon) {
        backView.setText(null);
        backView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        showBackButton();
    }

    public void setOnBackClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTitle(int titleRes) {
        titleView.setText(titleRes);
    }

    public void showRightAction() {
        rightView.setVisibility(VISIBLE);
    }

    /** Shows the right action ("退出") and runs listener when it is tapped. */
    public void setRightActionListener(OnClickListener listener) {
        rightView.setText("退出");
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener);
    }
}
