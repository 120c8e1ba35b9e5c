/*
 * Delayed task posted when the error tip starts hiding; after its 100 ms delay it sets the tip
 * GONE, so the 100 ms hide animation is seen first.
 */
package com.meituan.android.pay.sms;

import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifySMSFragment$$Lambda$7 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds only the error tip view; hiding needs no fragment.
     */
    public final TextView textView;

    public VerifySMSFragment$$Lambda$7(TextView textView) {
        this.textView = textView;
    }

    public static Runnable create(TextView textView) {
        return new VerifySMSFragment$$Lambda$7(textView);
    }

    @Override // java.lang.Runnable
    public void run() {
        // A patched method, when reported, runs in place of the hide.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e4aa3e20e241b47207169212fe320e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e4aa3e20e241b47207169212fe320e7");
        } else {
            VerifySMSFragment.invokeHideTextView(this.textView);
        }
    }
}
