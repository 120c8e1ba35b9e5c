package com.meituan.android.paycommon.lib.config;

import android.content.Context;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.android.paycommon.lib.webview.jshandler.CopyToClipboardManagerJsHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.IdentityAuthenticationUnregisterHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.OpenMailLoginJSHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.OpenThirdPartyWalletJsHandler;
import com.meituan.android.paycommon.lib.webview.jshandler.PickContactPhoneNumberJsHandler;

/**
 * Holds the host app's provider for the pay screens; the app sets it once at start.
 */
public final class MTPayConfig {
    private static Context context;
    private static MTPayProvider provider;

    private MTPayConfig() {
    }

    /** Keeps the host's provider and registers the pay pages' bridge methods. */
    public static void a(Context appContext, MTPayProvider mtPayProvider) {
        context = appContext == null ? null : appContext.getApplicationContext();
        provider = mtPayProvider;
        JsHandlerFactory.registerJsHandler("pay.copyToClipboard", CopyToClipboardManagerJsHandler.class);
        JsHandlerFactory.registerJsHandler("pay.openThirdPartyWallet", OpenThirdPartyWalletJsHandler.class);
        JsHandlerFactory.registerJsHandler("pay.pickContactPhoneNumber", PickContactPhoneNumberJsHandler.class);
        JsHandlerFactory.registerJsHandler("pay.identityAuthenticationUnregister", IdentityAuthenticationUnregisterHandler.class);
        JsHandlerFactory.registerJsHandler("pay.openMailLogin", OpenMailLoginJSHandler.class);
    }

    public static MTPayProvider a() {
        return provider;
    }

    public static MTPayProvider getProvider() {
        return provider;
    }

    public static MTPayProvider getInstance() {
        return provider;
    }

    public static Context getContext() {
        return context;
    }
}
