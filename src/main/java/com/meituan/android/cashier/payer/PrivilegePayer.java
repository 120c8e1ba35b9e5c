/*
 * Hands a payment to MeituanPayAPI.startPayForResult with the cashier activity, the raw payInfo
 * and the fixed request code 1313.
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;

import com.meituan.android.pay.utils.MeituanPayAPI;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrivilegePayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity cashierActivity, String payInfo, String payToken) {
        Object[] objArr = {cashierActivity, payInfo, payToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch is registered in changeQuickRedirect for this method, it runs instead and the
        // startPayForResult call is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f995adaea541fc27ca47db9829e88f2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f995adaea541fc27ca47db9829e88f2d");
            return;
        }
        MeituanPayAPI.startPayForResult(cashierActivity, payInfo, 1313);
    }
}
