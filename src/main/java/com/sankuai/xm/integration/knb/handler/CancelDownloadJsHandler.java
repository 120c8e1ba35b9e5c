/*
 * Registers a JS bridge handler for the action "dxsdk.cancelDownload". When the page invokes it,
 * innerExe reads the url argument, answers error 10011 if the url check fails, and otherwise logs
 * the url, passes it to the IM client and replies with success.
 */
package com.sankuai.xm.integration.knb.handler;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.TextUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.utils.IMLog;

public class CancelDownloadJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String ACTION = "dxsdk.cancelDownload";

    public static void registerJsHandler() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CancelDownloadJsHandler.changeQuickRedirect;
        // When a patch supports this call, it is dispatched to the patch and local registration is
        // skipped.
        if (PatchProxy.isSupport(args, null, redirect, 352845)) {
            PatchProxy.accessDispatch(args, null, redirect, 352845);
            return;
        }
        JsHandlerFactory.registerJsHandler(ACTION, "kh7h309SwxKDpM65YHku09krKAZ2pnxvCTE8jZuaraL1F9aQ+vN8f/5DGcJooXnKW6N6qBy2hszySZW4srJzZQ==", CancelDownloadJsHandler.class);
    }

    @Override
    public void innerExe() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = CancelDownloadJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 2689635)) {
            PatchProxy.accessDispatch(args, this, redirect, 2689635);
            return;
        }
        String url = jsBean().argsJson.optString("url", "");
        // An absent url key arrives here as the default, so it takes the same error path as a
        // rejected url.
        if (TextUtils.a(url)) {
            jsCallbackError(10011, "url param error");
            return;
        }

        IMLog.b("CancelDownloadJsHandler::innerExe url:" + url);
        IMClient.a().b(url);
        // Every path reached here sends one reply, because the error branch returns before this
        // line.
        jsCallback();
    }
}
