/*
 * Extends the Weibo SDK share handler with a shareMessage that starts the SDK's
 * WbShareTransActivity itself. The constructor keeps the Activity as context. shareMessage uses it
 * to build a ShareWebViewRequestParam for a SHARE request and passes it the package name, a stored
 * token value when present and the message. It then hands the parameter a Bundle for the intent
 * extras and adds routing extras naming the calling activity and a target activity class before
 * starting the intent.
 */
package com.sankuai.android.share.wbsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.cmd.WbAppActivator;
import com.sina.weibo.sdk.share.WbShareTransActivity;
import com.sina.weibo.sdk.web.WebRequestType;
import com.sina.weibo.sdk.web.param.ShareWebViewRequestParam;

public class WbShareHandler extends com.sina.weibo.sdk.share.WbShareHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public WbShareHandler(Activity activity) {
        super(activity);
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "ab433c451063f3c8b53e08129b162eec", 4611686018427387904L, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "ab433c451063f3c8b53e08129b162eec", new Class[]{Activity.class}, Void.TYPE);
        } else {
            // context is assigned only on this branch, while super(activity) runs either way.
            this.context = activity;
        }
    }

    public void shareMessage(WeiboMultiMessage message) {
        WbAppActivator appActivator;
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "3cc18a7376dd82639a3a5c4ffa1fe47c", 4611686018427387904L, new Class[]{WeiboMultiMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "3cc18a7376dd82639a3a5c4ffa1fe47c", new Class[]{WeiboMultiMessage.class}, Void.TYPE);
            return;
        }
        appActivator = WbAppActivator.a(this.context, WbSdk.b().a());
        appActivator.a();
        Intent intent = new Intent(this.context, WbShareTransActivity.class);
        String packageName = this.context.getPackageName();
        ShareWebViewRequestParam demoClientRequestParam = new ShareWebViewRequestParam(WbSdk.b(), WebRequestType.SHARE, "", 1, "微博分享", (String) null, this.context);
        demoClientRequestParam.a(this.context);
        demoClientRequestParam.b("");
        demoClientRequestParam.c(packageName);
        Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper.a(this.context);
        // The token value is passed on only when a token object exists and its c() is non-empty;
        // otherwise the request carries no token.
        if (oauth2AccessToken != null && !TextUtils.isEmpty(oauth2AccessToken.c())) {
            demoClientRequestParam.a(oauth2AccessToken.c());
        }
        demoClientRequestParam.a(message);
        Bundle bundle = new Bundle();
        // The Bundle is handed over only after all the setters above have run, and it is then
        // added to the intent as extras.
        demoClientRequestParam.c(bundle);
        intent.putExtras(bundle);
        intent.putExtra("startFlag", 0);
        // Records the caller's class name, which is whichever Activity was given to the
        // constructor.
        intent.putExtra("startActivity", this.context.getClass().getName());
        intent.putExtra("startAction", "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY");
        intent.putExtra("gotoActivity", "com.sankuai.android.share.wbsdk.WeiboSdkWebActivity");
        // No new-task flag is added because context holds the Activity from the constructor.
        this.context.startActivity(intent);
    }
}
