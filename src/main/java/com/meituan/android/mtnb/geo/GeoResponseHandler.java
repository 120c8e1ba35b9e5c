/*
 * Sends geo command results back to the page as JSON through the bridge, after filtering out
 * results that should not reach it.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GeoResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public GeoResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4110)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, patchRedirect, false, 4110);
        } else {
            // Results with code 12, or ones that fail the inherited matchesBridge check, are
            // dropped silently. Anything else is serialized by buildResponseJson.
            if (result.getCode() == 12 || !matchesBridge(result)) {
                return;
            }
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
