/* Stand-in for the Weibo open SDK's share request (a share provider's SDK, not served): gathers the
   app key, message, token and package, and writes them into the bundle that the share screen reads. */
package com.sina.weibo.sdk.web.param;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.web.WebRequestType;

public class ShareWebViewRequestParam {
    private final AuthInfo authInfo;
    private final WebRequestType type;
    private String token;
    private String packageName;
    private WeiboMultiMessage message;

    public ShareWebViewRequestParam(AuthInfo authInfo, WebRequestType type, String callback, int flag, String title, String url, Context context) {
        this.authInfo = authInfo;
        this.type = type;
    }

    public void a(Context context) {
    }

    public void b(String hashKey) {
    }

    public void c(String packageName) {
        this.packageName = packageName;
    }

    public void a(String token) {
        this.token = token;
    }

    public void a(WeiboMultiMessage message) {
        this.message = message;
    }

    public void c(Bundle bundle) {
        bundle.putString("appKey", authInfo.a());
        bundle.putString("type", type.name());
        bundle.putString("token", token);
        bundle.putString("packageName", packageName);
        bundle.putString("text", message == null || message.textObject == null ? null : message.textObject.text);
    }
}
