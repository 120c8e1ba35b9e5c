/*
 * Creates and holds one process-wide IOpenApi. createOpenApi builds it from the application
 * context and stores it in a static field, and getOpenApi returns that field. It therefore stays
 * null until the first successful create call.
 */
package com.meituan.android.cashier.qqpay;

import android.content.Context;

import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

public final class QQPayUtils {

    /**
     * Shared with QQPayCallbackActivity through getOpenApi. Each successful create replaces it.
     */
    public static IOpenApi openApi;
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static IOpenApi createOpenApi(Context context, String appId) {
        // Robust hotfix dispatch: a loaded patch replaces this method body
        Object[] args = {context, appId};
        ChangeQuickRedirect changeQuickRedirect = QQPayUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "3b59fbf77bdcdc8596d853aae317d0ba",
                4611686018427387904L)) {
            return (IOpenApi) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "3b59fbf77bdcdc8596d853aae317d0ba");
        }
        // A null context returns null and leaves any stored instance untouched.
        if (context == null) {
            return null;
        }
        try {
            // Passing the application context means the static field never holds the caller's
            // activity.
            openApi = OpenApiFactory.a(context.getApplicationContext(), appId);
        } catch (NoClassDefFoundError e) {
            AnalyseUtils.reportEvent("b_an74lgy8",
                    new AnalyseUtils.MapBuilder().put("scene", "QQPayUtils_createOpenAPI")
                    .put("message",e.getMessage())
                    .build());
            return null;
        }
        return openApi;
    }

    public static IOpenApi getOpenApi() {
        return openApi;
    }

}
