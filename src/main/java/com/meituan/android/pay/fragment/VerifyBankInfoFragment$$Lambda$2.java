/*
 * Touch listener bound to one fragment that routes each touch event to
 * VerifyBankInfoFragment.onViewTouch, passing the fragment, the touched view and the event. The
 * boolean result is returned unchanged, and Android uses it to decide whether the event was
 * consumed.
 */
package com.meituan.android.pay.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class VerifyBankInfoFragment$$Lambda$2 implements View.OnTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VerifyBankInfoFragment fragment;

    public VerifyBankInfoFragment$$Lambda$2(VerifyBankInfoFragment verifyBankInfoFragment) {
        this.fragment = verifyBankInfoFragment;
    }

    public static View.OnTouchListener lambdaFactory$(VerifyBankInfoFragment verifyBankInfoFragment) {
        return new VerifyBankInfoFragment$$Lambda$2(verifyBankInfoFragment);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Object[] objArr = {view, motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Defer to an installed hot patch, if any
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "84945ae6b94cf7e68390c0a419946af4", 4611686018427387904L)) {
            // A patched handler returns an Object, which is cast and unboxed here, so it must be a
            // non-null Boolean or this line throws.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "84945ae6b94cf7e68390c0a419946af4")).booleanValue();
        }
        // Without a patch, this listener's answer is exactly what onViewTouch returns.
        return VerifyBankInfoFragment.onViewTouch(this.fragment, view, motionEvent);
    }
}
