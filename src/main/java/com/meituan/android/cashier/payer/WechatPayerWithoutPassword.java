/*
 * Ends a password-free payment without any external call. pay reports a result for the "wxnppay"
 * channel to the PayerMediator singleton, with code 1 and no extra data.
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WechatPayerWithoutPassword extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity activity, String payParam, String extraInfo) {
        Object[] args = new Object[]{activity, payParam, extraInfo};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Robust hot-patch dispatch
        if (PatchProxy.isSupport(args, this, redirect, false, "11863e9d1e0c06e901ff3119121361ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "11863e9d1e0c06e901ff3119121361ea");
        } else {
            // None of activity, payParam or extraInfo is used. The result is reported directly
            // from inside pay.
            PayerMediator.getInstance().onPayResult("wxnppay", 1, null);
        }

    }
}
