/*
 * Adds nothing to LabelContainer; both constructors pass their arguments straight through to it.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.android.paybase.widgets.label.LabelContainer;

/** The pay pages' label row. */
public class PayLabelContainer extends LabelContainer {

    public PayLabelContainer(Context context) {
        super(context);
    }

    public PayLabelContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
