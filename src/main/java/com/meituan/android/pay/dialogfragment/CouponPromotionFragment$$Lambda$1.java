/*
 * Adapts a fragment method to the PicassoViewCallBack interface. Each report the Picasso view
 * raises through onMgeReport goes to the captured CouponPromotionFragment, which turns it into a
 * close, a reopen or a link-open action.
 */
package com.meituan.android.pay.dialogfragment;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.callback.PicassoViewCallBack;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CouponPromotionFragment$$Lambda$1 implements PicassoViewCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CouponPromotionFragment fragment;

    public CouponPromotionFragment$$Lambda$1(CouponPromotionFragment fragment) {
        this.fragment = fragment;
    }

    public static PicassoViewCallBack lambdaFactory$(CouponPromotionFragment fragment) {
        return new CouponPromotionFragment$$Lambda$1(fragment);
    }

    @Override
    public void onMgeReport(PicassoMgeModel model) {
        // When PatchProxy reports a redirect for this method, the call is handed to it and the
        // forwarding below is skipped.
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "7df58b469aa4c801f180a19e5568b91c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "7df58b469aa4c801f180a19e5568b91c");
            return;
        }
        CouponPromotionFragment.dispatchModelClick(fragment, model);
    }
}
