/*
 * Passes the cashier activity and payInfo to startPay inherited from Payer, so how the payment
 * starts is decided there.
 */
package com.meituan.android.cashier.payer;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShangQiTongPayer extends Payer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void pay(Activity cashierActivity, String payInfo, String payToken) {
        Object[] objArr = {cashierActivity, payInfo, payToken};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered in changeQuickRedirect for this method, it replaces the
        // startPay call entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4ab522f93a3e27101c1d60328cfc0438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4ab522f93a3e27101c1d60328cfc0438");
        } else {
            startPay(cashierActivity, payInfo);
        }
    }
}
