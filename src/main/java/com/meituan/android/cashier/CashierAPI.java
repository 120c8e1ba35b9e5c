/*
 * Hands a payment response from the OpenSDK BaseResp to the shared PayerMediator instance, which
 * becomes the point where the cashier receives it.
 */
package com.meituan.android.cashier;

import android.content.Context;

import com.meituan.android.cashier.payer.PayerMediator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class CashierAPI {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handlePayResponse(Context context, BaseResp baseResp) {
        Object[] objArr = {context, baseResp};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The receiver is null and the static flag is true because this method is static. When a
        // patch is registered, it runs instead, and the mediator is never reached.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c934466a350c1f19b51e0f5c9c1cbec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c934466a350c1f19b51e0f5c9c1cbec");
            return;
        }
        PayerMediator.getInstance().onResp(baseResp);
    }
}
