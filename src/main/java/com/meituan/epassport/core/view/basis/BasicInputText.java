package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The SDK's text field: it may show a toggle drawable at its right end (an arrow, an eye), and a
 * tap on that drawable goes to the listener set for it. While the toggle is hidden, it is off.
 */
public class BasicInputText extends EditText {
    /** Set to keep what the field holds when a subclass would fill it in from history. */
    public boolean keepInputText;
    private OnRightCompoundDrawableListen rightDrawableListener;
    private Drawable toggleDrawable;
    private boolean toggleVisible = true;

    public BasicInputText(Context context) {
        super(context);
    }

    public BasicInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasicInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearInput() {
        setText("");
    }

    /** Shows the drawable at the field's right end, unless the toggle is hidden. */
    public void setToggleDrawable(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        toggleDrawable = drawable;
        showToggle();
    }

    public void setRightCompoundDrawableVisibility(boolean visible) {
        toggleVisible = visible;
        showToggle();
    }

    public boolean isToggleEnabled() {
        return toggleVisible;
    }

    private void showToggle() {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], toggleVisible ? toggleDrawable : null, drawables[3]);
    }

    public void setOnRightCompoundDrawableListen(OnRightCompoundDrawableListen listener) {
        this.rightDrawableListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && right != null && rightDrawableListener != null
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            rightDrawableListener.onRightCompoundDrawableClick(this);
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnRightCompoundDrawableListen {
        void onRightCompoundDrawableClick(View v);
    }
}
