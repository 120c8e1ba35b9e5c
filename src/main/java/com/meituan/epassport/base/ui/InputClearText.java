package com.meituan.epassport.base.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.epassport.core.view.basis.BasicInputText;

/**
 * The SDK's text field (see BasicInputText: a right-end toggle drawable and its tap listener).
 */
public class InputClearText extends BasicInputText {

    public InputClearText(Context context) {
        super(context);
    }

    public InputClearText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputClearText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
