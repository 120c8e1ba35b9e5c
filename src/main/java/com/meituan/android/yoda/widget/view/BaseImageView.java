/*
 * AppCompatImageView with just the two standard view constructors, so it can be built in code or
 * inflated from layout XML.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The SDK's imageview of the verification pages.
 */
public class BaseImageView extends AppCompatImageView {
    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
