package com.meituan.epassport.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The SDK's text field: it may show a drawable at its right end (a toggle, an arrow), and a tap
 * on that drawable goes to the listener set for it.
 */
public class InputClearText extends EditText {
    private View.OnClickListener rightDrawableListener;

    public InputClearText(Context context) {
        super(context);
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputClearText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearInput() {
        setText("");
    }

    /** Shows the drawable at the field's right end. */
    public void setToggleDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    public void setOnRightCompoundDrawableListen(View.OnClickListener listener) {
        this.rightDrawableListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && rightDrawableListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            rightDrawableListener.onClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }
}
