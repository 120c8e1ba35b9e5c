/*
 * Handles a finished login command unless the result code is 12. A login outcome in the result
 * extra has its token stored as a cookie on all domains. The result then reaches the page either
 * as full response JSON or as a posted user name.
 */
package com.meituan.android.mtnb.account;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeResponseHandler;
import com.meituan.android.mtnb.JsBridge;
import com.meituan.android.mtnb.util.CookieUtils;

import java.net.HttpCookie;

public class LoginResponseHandler extends JsAbstractWebviewCodeResponseHandler {

    public LoginResponseHandler(JsBridge bridge) {
        super(bridge);
    }

    @Override
    protected void handleResult(JsNativeCommandResult result) {
        if (result.getCode() == 12) {
            return;
        }

        AbstractLoginCommand.LoginResult loginResult = null;
        if (result.getExtra() instanceof AbstractLoginCommand.LoginResult) {
            loginResult = (AbstractLoginCommand.LoginResult) result.getExtra();

            // An empty token leaves the cookies unchanged, while the rest of the handling still
            // runs.
            if(!TextUtils.isEmpty(loginResult.getToken())) {
                HttpCookie cookie = new HttpCookie("token", loginResult.getToken());
                CookieUtils.setCookieForAllDomains(cookie);
            }
        }

        if (bridge != null) {
            if (matchesBridge(result)) {
                bridge.sendMessageToJs(buildResponseJson(result));
            } else if (loginResult != null && loginResult.getSuccess() ) {
                bridge.postJavascript(loginResult.getUserName());
            }
        }

    }

}
