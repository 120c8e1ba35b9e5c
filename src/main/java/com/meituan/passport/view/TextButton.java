/*
 * Routes each tap through up to three optional hooks in a fixed order: the before listener, then
 * the ClickAction, then the after listener. Each setter replaces its hook rather than adding to
 * it.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.passport.clickaction.ClickAction;

/** A tappable text: a tap runs the listener set before, the click action, then the listener set after. */
public class TextButton extends AppCompatTextView implements View.OnClickListener {
    private ClickAction clickAction;
    private View.OnClickListener beforeClickActionListener;
    private View.OnClickListener afterClickActionListener;

    public TextButton(Context context) {
        this(context, null);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view is its own click listener; a caller who later calls setOnClickListener replaces
        // it and bypasses all three hooks.
        setOnClickListener(this);
    }

    public void setClickAction(ClickAction clickAction) {
        this.clickAction = clickAction;
    }

    public void setBeforeClickActionListener(View.OnClickListener listener) {
        this.beforeClickActionListener = listener;
    }

    public void setAfterClickActionListener(View.OnClickListener listener) {
        this.afterClickActionListener = listener;
    }

    @Override
    public void onClick(View v) {
        // A disabled button drops the tap, so a PassportButton with invalid inputs runs none of
        // the hooks.
        if (!isEnabled()) {
            return;
        }
        if (beforeClickActionListener != null) {
            beforeClickActionListener.onClick(v);
        }
        if (clickAction != null) {
            clickAction.onClick(v);
        }
        if (afterClickActionListener != null) {
            afterClickActionListener.onClick(v);
        }
    }
}
