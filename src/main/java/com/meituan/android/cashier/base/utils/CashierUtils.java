/*
 * Ends a cashier pay screen and reports which third-party pay apps can be used. The first method
 * may open a callback URL inside this app, then hands the caller a result of 1 plus the extra data
 * and finishes the activity. The second method probes Alipay, WeChat and QQ wallet and packs the
 * answers into an int of bit flags. Each method first asks PatchProxy, through
 * changeQuickRedirect, whether a patch handles the call, and runs its own body only when none
 * does.
 */
package com.meituan.android.cashier.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.cashier.alipay.MobileSecurePayHelper;
import com.meituan.android.cashier.qqpay.QQPayUtils;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.IOpenApi;

public final class CashierUtils {
    /**
     * Passed to PatchProxy in both methods to decide whether a call is redirected to a patch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void jumpToPayResultPage(String extraData, Activity activity, String callbackUrl) {
        Object[] params = {extraData, activity, callbackUrl};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch check succeeds, the dispatched call replaces the whole body, so no
        // logging, launch or finish happens here.
        if (PatchProxy.isSupport(params, null, redirect, true, "26b5856b866ead8148194b056ef1d95d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, null, redirect, true, "26b5856b866ead8148194b056ef1d95d");
            return;
        }
        AnalyseUtils.logTech("CashierUtils", "jumpToPayResultPage", AnalyseUtils.joinFields(new String[]{"extraData:" + extraData, "callbackUrl:" + callbackUrl}), "");
        // A null or empty callbackUrl skips the launch, and setPackage limits the VIEW intent to
        // this app's own activities.
        if (!TextUtils.isEmpty(callbackUrl)) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(callbackUrl));
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        }
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", 1);
        resultIntent.putExtra("extra_data", extraData);
        // The activity finishes even after starting the callback screen.
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

    // Bit flags of available pay apps: 1 Alipay, 2 WeChat, 16 QQ wallet.
    public static int getPayFlags(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, null, redirect, true, "eafb9bf4df86f50fb67dfcd914efdbfd", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(params, null, redirect, true, "eafb9bf4df86f50fb67dfcd914efdbfd")).intValue();
        }
        boolean isAlipayInstalled = new MobileSecurePayHelper(context).isAlipayInstalled();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, MTPayConfig.getInstance().getWechatAppId());
        // WeChat counts only when it is installed and its supported API level reaches the fixed
        // minimum; being installed alone is not enough.
        boolean wechatSupported = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= 570425345;
        IOpenApi qqApi = QQPayUtils.createOpenApi(context, "id");
        // A null API object counts as unsupported; the null test comes first so the later calls
        // never run on null.
        boolean qqSupported = (qqApi != null) && qqApi.isMobileQQInstalled() && qqApi.isMobileQQSupportApi("pay");
        int flags = 0;
        if (isAlipayInstalled) {
            flags = 1;
        }
        if (wechatSupported) {
            flags |= 2;
        }
        // Example: with Alipay and QQ available but not WeChat, flags is 1, stays 1, and the
        // method returns 1 | 16 = 17.
        return qqSupported ? flags | 16 : flags;
    }
}
