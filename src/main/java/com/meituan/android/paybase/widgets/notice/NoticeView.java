package com.meituan.android.paybase.widgets.notice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The one-line notice bar at the top of the pay pages. */
public class NoticeView extends TextView {

    public NoticeView(Context context) {
        super(context);
        setSingleLine(true);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
