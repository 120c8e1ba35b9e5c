/*
 * AppCompatTextView with just the two standard view constructors, so it can be built in code or
 * inflated from layout XML.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The SDK's textview of the verification pages.
 */
public class BaseTextView extends AppCompatTextView {
    public BaseTextView(Context context) {
        super(context);
    }

    public BaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
