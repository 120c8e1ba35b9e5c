/*
 * Edit text that offers a clear icon: while the content is non-empty and the view is enabled, one
 * clear drawable is passed to the inherited setIcons with its size and a click listener, and
 * otherwise an empty set is passed. The icon set is rebuilt once during construction, after every
 * text edit, and on each focus change, where losing focus always passes an empty set. A tap on the
 * icon goes through a proxy listener that forwards to a caller-supplied listener if one is set, or
 * else empties the text.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.base.R;

import java.util.ArrayList;

public class InputClearEditText extends MultipleDrawableEditText {

    /**
     * Compared by reference in measureIcons and getIconClickListeners, so only this exact instance
     * gets the configured size and the proxy listener.
     */
    public Drawable clearIcon;
    /**
     * Optional; when null, the proxy clears the text instead.
     */
    public View.OnClickListener clearIconClickListener;
    public View.OnClickListener clearIconProxyListener;
    /**
     * Reused scratch list, emptied at the start of every getIcons call.
     */
    public ArrayList<Drawable> icons;

    /**
     * Pixel size applied to the clear icon only; other drawables would use their intrinsic size.
     */
    public int iconWidth;
    public int iconHeight;

    public InputClearEditText(Context context) {
        super(context);
        // Defaults are set before init so they survive when no attributes are given; init
        // overrides them only from XML.
        iconWidth = defaultIconSize;
        iconHeight = defaultIconSize;
        this.init(null);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        iconWidth = defaultIconSize;
        iconHeight = defaultIconSize;
        this.init(attrs);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconWidth = defaultIconSize;
        iconHeight = defaultIconSize;
        this.init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // A missing ep_iconWidth or ep_iconHeight falls back to defaultIconSize; recycle
            // releases the TypedArray once both are read.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.InputClearEditText);
            iconWidth = a.getDimensionPixelSize(R.styleable.InputClearEditText_ep_iconWidth, defaultIconSize);
            iconHeight = a.getDimensionPixelSize(R.styleable.InputClearEditText_ep_iconHeight, defaultIconSize);
            a.recycle();
        }
        // clearIcon and the proxy must exist before the first getIcons call below, since that call
        // adds clearIcon and the listener array hands out the proxy.
        this.clearIcon = getContext().getResources().getDrawable(R.drawable.epassport_selector_clear_text);
        this.clearIconProxyListener = new onClearIconClickListenerProxyImpl();

        Drawable[] icons = getIcons();
        setIcons(icons, measureIcons(icons), getIconClickListeners(icons));
        this.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs on every edit, whatever the focus: typing the first character yields a
            // one-element array, and deleting the last yields an empty one.
            public void afterTextChanged(Editable s) {
                Drawable[] icons = getIcons();
                setIcons(icons, measureIcons(icons), getIconClickListeners(icons));
            }
        });
    }

    public void setOnClearIconClickListener(View.OnClickListener listener) {
        this.clearIconClickListener = listener;
    }

    /**
     * The result holds at most one element: the clear icon when the text is non-empty and the view
     * is enabled, else nothing.
     */
    private Drawable[] getIcons() {
        if (this.icons == null) {
            this.icons = new ArrayList<>();
        }
        this.icons.clear();
        if (!TextUtils.isEmpty(this.getText().toString()) && this.isEnabled()) {
            this.icons.add(this.clearIcon);
        }
        Drawable[] drawables = new Drawable[this.icons.size()];
        return this.icons.toArray(drawables);
    }

    /**
     * Returns one {width, height} pair per drawable, or null for a null or empty array, so
     * setIcons receives null rather than an empty matrix when there are no icons.
     */
    private int[][] measureIcons(Drawable[] drawables) {
        if (drawables != null && drawables.length > 0) {
            int[][] iconMeasures = new int[drawables.length][];
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                iconMeasures[i] = new int[2];
                if (drawable == this.clearIcon) {
                    iconMeasures[i][0] = this.iconWidth;
                    iconMeasures[i][1] = this.iconHeight;
                } else {
                    iconMeasures[i][0] = drawable.getIntrinsicWidth();
                    iconMeasures[i][1] = drawable.getIntrinsicHeight();
                }
            }
            return iconMeasures;
        }
        return null;
    }

    /**
     * Parallel to the drawables array: index i gets the proxy only for the clear icon and null
     * otherwise; returns null for a null or empty input.
     */
    private View.OnClickListener[] getIconClickListeners(Drawable[] drawables) {
        if (drawables != null && drawables.length > 0) {
            View.OnClickListener[] listeners = new View.OnClickListener[drawables.length];
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] == this.clearIcon) {
                    listeners[i] = this.clearIconProxyListener;
                } else {
                    listeners[i] = null;
                }
            }
            return listeners;
        }
        return null;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On blur an empty array is passed, so measures and listeners are both null and the clear
        // icon is dropped even if text remains; on focus the text-and-enabled rule applies again.
        Drawable[] icons = focused ? getIcons() : new Drawable[0];
        setIcons(icons, measureIcons(icons), getIconClickListeners(icons));
    }

    // Clears the text unless a custom clear-icon listener was set.
    private class onClearIconClickListenerProxyImpl implements View.OnClickListener {
        /**
         * A custom listener replaces the default clearing entirely, so it must empty the text
         * itself if that is wanted.
         */
        public void onClick(View v) {
            if (InputClearEditText.this.clearIconClickListener != null) {
                InputClearEditText.this.clearIconClickListener.onClick(v);
            } else {
                InputClearEditText.this.setText("");
            }
        }
    }
}
