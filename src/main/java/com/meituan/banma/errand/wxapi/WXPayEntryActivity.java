/*
 * Receives callbacks from the WeChat open SDK and passes payment responses on to the cashier
 * module. onCreate creates the IWXAPI handle and passes it the intent that started the activity.
 * onNewIntent does the same for intents that arrive while the activity is alive. The SDK then
 * calls onReq or onResp on this handler. onResp forwards the response and then closes the
 * activity.
 */
package com.meituan.banma.errand.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.cashier.CashierAPI;
import com.meituan.banma.paotui.ui.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in onCreate and read again in onNewIntent, so onNewIntent depends on onCreate
     * having created it first.
     */
    public IWXAPI api;

    @Override
    public void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = WXPayEntryActivity.changeQuickRedirect;
        // When PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
        // the setup below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ff56522d6730d482db9126d78cf1436e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ff56522d6730d482db9126d78cf1436e");
            return;
        }
        super.onCreate(bundle);
        // The final false is the SDK's signature-check flag, which is turned off here.
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Parses the launching intent and calls back onReq or onResp on this activity.
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect = WXPayEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95706946d3b601bcc070c9846c85b70d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95706946d3b601bcc070c9846c85b70d");
            return;
        }
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls return this one rather than the
        // launching intent.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses lead to any action.
     */
    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onReq(BaseReq baseReq) {
    }

    @Override // com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
    public void onResp(BaseResp baseResp) {
        Object[] objArr = {baseResp};
        ChangeQuickRedirect changeQuickRedirect = WXPayEntryActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1febafb3b7c91d87faa0125e359ad9e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1febafb3b7c91d87faa0125e359ad9e7");
            return;
        }
        // Passes the raw SDK response on with the application context, which outlives this
        // activity once finish() runs below.
        CashierAPI.handlePayResponse(getApplicationContext(), baseResp);
        // Closes the activity after the response is forwarded.
        finish();
    }
}
