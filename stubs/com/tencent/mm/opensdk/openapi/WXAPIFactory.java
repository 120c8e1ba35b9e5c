/* Stand-in for the WeChat open SDK's factory: every API it makes talks to WXStandIn, the
 * WeChat that these machines lack. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXStandIn.Api(appId);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new WXStandIn.Api(appId);
    }
}
