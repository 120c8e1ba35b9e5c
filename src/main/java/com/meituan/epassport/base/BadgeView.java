package com.meituan.epassport.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * The count badge on a tab indicator; it shows only while it has text.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The badge text size, in sp. */
    public void setTodoBadgeSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /** A count of 0 or less clears the badge. */
    public void setBadgeCount(int count) {
        setText(count > 0 ? String.valueOf(count) : null);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }
}
