/*
 * Supplies one shared OnViewClickListener instance, held in a static field, which the fragment
 * sets on the suggestion view; the instance keeps no fields of its own.
 */
package com.meituan.android.pay.dialogfragment;

import com.meituan.android.pt.mtsuggestion.OnViewClickListener;
import com.meituan.robust.ChangeQuickRedirect;

public final class CouponPromotionFragment$$Lambda$3 implements OnViewClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final CouponPromotionFragment$$Lambda$3 instance = new CouponPromotionFragment$$Lambda$3();

    public static OnViewClickListener lambdaFactory$() {
        return instance;
    }
}
