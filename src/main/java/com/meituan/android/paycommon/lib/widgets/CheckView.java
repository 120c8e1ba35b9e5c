/*
 * A CheckBox whose own listener type is bridged onto the standard checked-change listener.
 */
package com.meituan.android.paycommon.lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/** A check box that tells its listener each change of its checked state. */
public class CheckView extends CheckBox {

    public interface OnCheckedStatusChangeListener {
        void onCheckedStatusChanged(CompoundButton button, boolean isChecked);
    }

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedStatusChangeListener(OnCheckedStatusChangeListener listener) {
        // Null removes the listener; otherwise the method reference adapts it, so each change
        // reaches onCheckedStatusChanged with the button and its new state.
        setOnCheckedChangeListener(listener == null ? null : listener::onCheckedStatusChanged);
    }
}
