/*
 * Forwards a check-authentication result to the JS side only when it is final and matches this
 * bridge. A null result, or one with code 12 (the pending code CheckAuthenticationCommand sets
 * while its server check runs), is dropped. Any other result is turned into JSON by
 * buildResponseJson and sent when matchesBridge accepts it.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckAuthenticationResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CheckAuthenticationResponseHandler(final JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(final JsNativeCommandResult result) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3956)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, changeQuickRedirect, false, 3956);
            return;
        }
        //检测到是中间态，不返回结果
        if (result == null || result.getCode() == 12) {
            return ;
        }
        if (matchesBridge(result)) {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
