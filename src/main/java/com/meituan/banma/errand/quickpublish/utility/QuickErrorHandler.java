/*
 * Handles a QuickPublishError by passing its reason field to QuickPublishManager.setMerchantId,
 * unless the PatchProxy check diverts the call.
 */
package com.meituan.banma.errand.quickpublish.utility;

import com.meituan.banma.errand.quickpublish.QuickPublishManager;
import com.meituan.banma.errand.quickpublish.bean.QuickPublishError;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickErrorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleError(QuickPublishError quickPublishError) {
        Object[] objArr = {quickPublishError};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "adebfa5e0b1f50ba7ab7caadcc39be2c", 4611686018427387904L)) {
            // A null error throws NullPointerException at this field read.
            QuickPublishManager.setMerchantId(quickPublishError.reason);
        } else {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "adebfa5e0b1f50ba7ab7caadcc39be2c");
        }
    }
}
