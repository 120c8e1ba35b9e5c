/*
 * Handles the page's share call as a JS bridge handler. Each override first offers the call to
 * PatchProxy, and when it reports support, the dispatched result replaces the method body.
 * Otherwise exec passes the call arguments and this handler to BridgeManager.a(), whose presence
 * also decides support and handler type. onActivityResult turns a returned activity result into a
 * failure callback to the page.
 */
package com.dianping.titansadapter.js;

import android.app.Activity;
import android.content.Intent;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTShare;
import com.dianping.titansmodel.apimodel.ShareTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareJsHandler extends DelegatedJsHandler<ShareTitans, TTShare> {
    /**
     * Static and public, so it can be set from outside this class; each method copies it into a
     * local before handing it to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9e0bfc650240540ab3ea5d52b4c728dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9e0bfc650240540ab3ea5d52b4c728dc");
        } else if (BridgeManager.a() != null) {
            BridgeManager.a().a(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // The API counts as supported exactly when BridgeManager.a() is non-null, the same
        // condition exec needs before it forwards the call.
        return PatchProxy.isSupport(params, this, redirect, false, "8a1d8f6493a95aaf7ac7dd4cf3f3ac43", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "8a1d8f6493a95aaf7ac7dd4cf3f3ac43")).booleanValue() : BridgeManager.a() != null;
    }

    @Override
    public int jsHandlerType() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Returns 1 only when BridgeManager.a() exists and its b(20) is true; otherwise the
        // parent's type is kept.
        return PatchProxy.isSupport(params, this, redirect, false, "ac87a3057e095e584308cc2eeb7270b4", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "ac87a3057e095e584308cc2eeb7270b4")).intValue() : (BridgeManager.a() == null || !BridgeManager.a().b(20)) ? super.jsHandlerType() : 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Object[] params = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "fe7403b3fd3e0e3fd74791c7213ddf56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "fe7403b3fd3e0e3fd74791c7213ddf56");
            return;
        }
        // The parent handles the result before any failure callback below is sent.
        super.onActivityResult(requestCode, resultCode, intent);
        // A dismissed share screen is reported to the page as failure -300 "unshare". Nothing
        // here sends a success callback.
        if (resultCode == Activity.RESULT_CANCELED) {
            TTShare share = new TTShare();
            share.errorCode = -300;
            share.errorMsg = "unshare";
            failCallback(share);
        } else if (intent != null && intent.hasExtra("extra_call_back")) {
            // The default of -1 matches neither 1 nor 2, so a missing or other value sends no
            // callback.
            int callBack = intent.getIntExtra("extra_call_back", -1);
            if (callBack == 1 || callBack == 2) {
                TTShare cancelledShare = new TTShare();
                cancelledShare.errorCode = -300;
                cancelledShare.errorMsg = "unshare";
                failCallback(cancelledShare);
            }
        }
    }
}
