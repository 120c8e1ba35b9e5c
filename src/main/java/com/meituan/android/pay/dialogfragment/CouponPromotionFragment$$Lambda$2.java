/*
 * Wraps the captured CouponPromotionFragment as a View.OnClickListener for the button appended
 * under the platform view. Each click goes through dispatchCloseClick, which logs the click and
 * then fires the confirm callback.
 */
package com.meituan.android.pay.dialogfragment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CouponPromotionFragment$$Lambda$2 implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CouponPromotionFragment fragment;

    public CouponPromotionFragment$$Lambda$2(CouponPromotionFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener lambdaFactory$(CouponPromotionFragment fragment) {
        return new CouponPromotionFragment$$Lambda$2(fragment);
    }

    @Override
    public void onClick(View view) {
        // A redirect reported by PatchProxy takes over the click, and the forward is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "7528f747d2f0ece3bd19d74a75c6f973", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "7528f747d2f0ece3bd19d74a75c6f973");
            return;
        }
        CouponPromotionFragment.dispatchCloseClick(fragment, view);
    }
}
