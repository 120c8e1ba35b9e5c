/*
 * Ticker input field whose only change from TickerInputText is the layout id it reports through
 * getLayoutId. Its constructors do nothing beyond the superclass constructor unless a patch
 * registered in changeQuickRedirect claims the call, in which case PatchProxy.accessDispatch runs
 * instead.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyTickerInputText extends TickerInputText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PrettyTickerInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "20e2ab5dd25df0a92653d21c2c4aa426", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "20e2ab5dd25df0a92653d21c2c4aa426");
        }
    }

    public PrettyTickerInputText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6db7b9bede4e373b99d911a73d92dd1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "6db7b9bede4e373b99d911a73d92dd1a");
        }
    }

    public PrettyTickerInputText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8588f3e42a7817fbfb2c597e607d6d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "8588f3e42a7817fbfb2c597e607d6d21");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.pretty_ticker_input_text;
    }
}
