/*
 * Passes results to the page unchanged: buildResponseJson serializes each one and
 * bridge.sendMessageToJs sends it, with no check of its code, unlike GeoResponseHandler.
 */
package com.meituan.android.mtnb.geo;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetCityResponseHandler extends JsAbstractResponseHandler {
    public static ChangeQuickRedirect patchRedirect;

    public GetCityResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        // The message is sent only when PatchProxy does not take the call.
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 4115)) {
            PatchProxy.accessDispatchVoid(new Object[]{result}, this, patchRedirect, false, 4115);
        } else {
            bridge.sendMessageToJs(buildResponseJson(result));
        }
    }
}
