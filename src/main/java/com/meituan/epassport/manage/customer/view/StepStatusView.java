package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

/** The customer screens' step header: shows the name of the step the user is on. */
public class StepStatusView extends TextView {

    public StepStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstStepText(@StringRes int resId) {
        setText(resId);
    }
}
