/* Stand-in for the QQ wallet open SDK's factory, backed by QQStandIn (QQ is not on these
 * machines). */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public final class OpenApiFactory {
    private OpenApiFactory() {
    }

    public static IOpenApi a(Context context, String appId) {
        return new QQStandIn.Api();
    }
}
