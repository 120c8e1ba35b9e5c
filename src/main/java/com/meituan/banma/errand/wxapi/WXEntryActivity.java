/*
 * Receives WeChat SDK callbacks delivered to this activity and passes each result on to the rest
 * of the app as a broadcast. onCreate builds an IWXAPI from the app's WeChat key and hands it the
 * launching intent, and onNewIntent does the same for intents that reach an already running
 * instance. The SDK then calls onResp, which packs the error code, plus the code for auth
 * responses, into a "weixinshare" broadcast and closes the activity.
 */
package com.meituan.banma.errand.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.banma.errand.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method through changeQuickRedirect, the
        // call is dispatched there and the body below is skipped; every method here follows this
        // pattern.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11748757)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11748757);
            return;
        }
        super.onCreate(savedInstanceState);
        // The api field is set only here, so onNewIntent relies on onCreate having run first on
        // this instance.
        this.api = WXAPIFactory.createWXAPI(this, getString(R.string.weixin_key), false);
        this.api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 8479666)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, 8479666);
            return;
        }
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one rather than the
        // launching one.
        setIntent(intent);
        this.api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, 484147)) {
            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, 484147);
            return;
        }
        // Forward the WeChat result to the app through a package-local broadcast
        Intent intent = new Intent();
        intent.setAction("weixinshare");
        // Only auth responses carry a code, so share responses broadcast just the result.
        if (baseResp instanceof SendAuth.Resp) {
            intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
        }
        // Restricting the broadcast to this package keeps delivery to receivers inside the app.
        intent.setPackage(getPackageName());
        intent.putExtra("result", baseResp.errCode);
        sendBroadcast(intent);
        // Finishing after the broadcast ends the activity once the result has been handed off.
        finish();
    }
}
