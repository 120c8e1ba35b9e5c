/*
 * Forwards fingerprint command results to the page. Each result is turned into JSON by the
 * inherited buildResponseJson and sent through the bridge, with no filtering by code.
 */
package com.meituan.android.mtnb.fingerprint;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetFingerprintResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public GetFingerprintResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        // A call taken over by PatchProxy.accessDispatchVoid sends nothing from here.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4160)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, patchRedirect, false, 4160);
        } else {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
