package com.meituan.passport.oauthlogin.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.passport.oauthlogin.OAuthLoginProcessor;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.plugins.OAuthHook;
import com.meituan.passport.plugins.PassportPlugins;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page's call that signs in with the QQ account first: opens the provider's sign-in screen (the
 * OAuth hook's), and hands its answer to doOAuthSuccess, or its failure to doOAuthFail, which
 * answers the page. WechatBaseJSHandler does the same with WeChat. The page's container hands each
 * answer to all the calls it ran, so a call takes only the one answer of the screen it opened.
 */
public abstract class QQBaseJSHandler extends BaseJsHandler {
    static final int REQUEST_OAUTH = 1;
    private final String oauthType;
    private boolean waitingForSignIn;

    public QQBaseJSHandler() {
        this("tencent");
    }

    QQBaseJSHandler(String oauthType) {
        this.oauthType = oauthType;
    }

    @Override
    public void exec() {
        Activity activity = jsHost() == null ? null : jsHost().getActivity();
        if (!(activity instanceof FragmentActivity)) {
            doOAuthFail("no page");
            return;
        }
        Intent intent = OAuthLoginProcessor.getInstance().getLoginIntent(oauthType);
        if (intent == null) {
            doOAuthFail(oauthType + " is not available");
            return;
        }
        waitingForSignIn = true;
        activity.startActivityForResult(intent, REQUEST_OAUTH);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_OAUTH || jsHost() == null || !waitingForSignIn) {
            return;
        }
        waitingForSignIn = false;
        OAuthHook hook = PassportPlugins.getInstance().getOAuthHook();
        OAuthResult result = null;
        if (resultCode == Activity.RESULT_OK) {
            result = hook == null ? OAuthLoginProcessor.getInstance().getResult(data) : hook.parseResult(data);
        }
        if (result != null) {
            doOAuthSuccess((FragmentActivity) jsHost().getActivity(), result);
            return;
        }
        String message = hook == null ? OAuthLoginProcessor.getInstance().getErrorMessage(data) : hook.parseCancelMessage(data);
        doOAuthFail(TextUtils.isEmpty(message) ? "cancelled" : message);
    }

    /** The provider signed the user in; subclasses go on from here. */
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult result) {
    }

    public void doOAuthFail(String errMsg) {
        jsCallbackErrorMsg(errMsg);
    }

    /** Answers the page with the outcome under key. */
    public void doJsStatusCallback(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        jsCallback(json);
    }
}
