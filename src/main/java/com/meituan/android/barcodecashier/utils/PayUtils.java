/*
 * Builds a bit mask of the external payment apps usable on this device, checking Alipay first and
 * then WeChat.
 */
package com.meituan.android.barcodecashier.utils;

import android.content.Context;

import com.meituan.android.cashier.alipay.MobileSecurePayHelper;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class PayUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static int getPaySupportFlags(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "cefee4e9a7bbf076ddaa12eb64f895c1", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "cefee4e9a7bbf076ddaa12eb64f895c1");
        }

        // Bit 0x01 means Alipay is installed and 0x02 means WeChat qualifies, so only Alipay gives
        // 1, only WeChat 2, both 3, neither 0.
        int payFlag = 0;
        MobileSecurePayHelper alipaySecuHelper = new MobileSecurePayHelper(context);
        if (alipaySecuHelper.isAlipayInstalled()) {
            payFlag |= 0x01;
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, MTPayConfig.getInstance().getWechatAppId());
        // WeChat counts only if installed and its reported API level is at least this constant; an
        // older installed version leaves the bit clear.
        if (wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= 0x22000001) {
            payFlag |= 0x02;
        }
        return payFlag;
    }
}
