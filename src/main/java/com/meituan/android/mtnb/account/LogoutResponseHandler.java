/*
 * Handles a finished logout command unless the result code is 12. A successful logout outcome in
 * the result extra overwrites the token cookie with an empty value on all domains. The page then
 * gets either the full response JSON or just the logout message.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;

import java.net.HttpCookie;

public class LogoutResponseHandler extends JsAbstractWebviewCodeResponseHandler {
    public LogoutResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result.getCode() == 12) {
            return;
        }

        AbstractLogoutCommand.LogoutResult logoutResult = null;
        if (result.getExtra() instanceof AbstractLogoutCommand.LogoutResult) {
            logoutResult = (AbstractLogoutCommand.LogoutResult) result.getExtra();
            if (logoutResult.getSuccess()) {
                HttpCookie cookie = new HttpCookie("token", "");
                CookieUtils.setCookieForAllDomains(cookie);
            }

        }

        if (bridge != null) {
            if (matchesBridge(result)) {
                bridge.sendMessageToJs(buildResponseJson(result));
            } else if (logoutResult != null && logoutResult.getSuccess() && !TextUtils.isEmpty(logoutResult.getMessage())) {
                bridge.postJavascript(logoutResult.getMessage());
            }
        }

    }

}
