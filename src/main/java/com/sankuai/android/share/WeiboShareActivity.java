/*
 * An Activity that takes the share bean and sets up the Weibo SDK with the app key, redirect URL
 * and scope of the "sina" OAuth entry. It then posts the bean's content and URL as one text.
 * Results come back through onNewIntent, which passes the intent to the share handler. The handler
 * then calls one of the three WbShareCallback methods, and each of them finishes the screen.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.wbsdk.WbShareHandler;
import com.sankuai.meituan.oauth.Oauth;
import com.sankuai.meituan.oauth.OauthManager;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * The Weibo share screen: hands the bean ("extra_share_data") to the Weibo SDK, shows its outcome
 * and answers the starting activity with it (RESULT_OK when shared).
 */
public class WeiboShareActivity extends Activity implements WbShareCallback {
    private WbShareHandler shareHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareBaseBean bean = (ShareBaseBean) getIntent().getSerializableExtra("extra_share_data");
        // Without a bean there is nothing to share, so the screen closes at once.
        if (bean == null) {
            finish();
            return;
        }
        Oauth sina = OauthManager.getInstance(this).getOauth("sina");
        // The SDK is installed before the handler is made and registered, on every creation of the
        // activity.
        WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), sina.getAppKey(), sina.getRedirectUrl(), sina.getScope()));
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        // A recreated activity does not send the message again; it only waits for the result.
        if (savedInstanceState == null) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            message.textObject = new TextObject();
            // Content and URL are joined by a space and trimmed. A null content or URL is written
            // as the text "null".
            message.textObject.text = (bean.getContent() + " " + bean.getUrl()).trim();
            shareHandler.shareMessage(message);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result arrives as a new intent, which the handler turns into one of the callbacks
        // below.
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    public void onWbShareSuccess() {
        ShareHelper.showMessage(this, R.string.share_success);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onWbShareCancel() {
        // A cancel leaves the result at the Activity default, RESULT_CANCELED, and shows no
        // message.
        finish();
    }

    @Override
    public void onWbShareFail() {
        // A failure shows a message but, like a cancel, sets no result.
        ShareHelper.showMessage(this, R.string.share_failed);
        finish();
    }
}
