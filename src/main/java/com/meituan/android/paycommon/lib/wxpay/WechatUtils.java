/*
 * Lazily creates one shared WeChat SDK handle for the process. The first call with a non-null
 * context builds it from the application context and the app id in MTPayConfig, then registers
 * that id. Every later call returns the same cached instance, whatever context or config it gets.
 */
package com.meituan.android.paycommon.lib.wxpay;

import android.content.Context;

import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WechatUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached handle; it stays null until a call with a non-null context has created it.
     */
    public static IWXAPI wxApi;

    /**
     * 获取微信支付的 api
     */
    @MTPaySuppressFBWarnings
    public static IWXAPI getWxApi(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true,
                "91dcbbd8ff22fb89463c643c5a5582a9", 4611686018427387904L)) {
            return (IWXAPI) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true,
                    "91dcbbd8ff22fb89463c643c5a5582a9");
        }
        String appId = MTPayConfig.getInstance().getWechatAppId();
        if (wxApi == null) {
            if (context == null) {
                return null;
            } else {
                wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
                wxApi.registerApp(appId);
            }
        }
        return wxApi;
    }
}
