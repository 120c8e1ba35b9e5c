/*
 * Answers a JS bridge call that refreshes the logged-in user's avatar from a WeChat OAuth result.
 * exec refuses the call unless a JS host exists and UserCenter reports a login, then leaves the
 * OAuth step to WechatBaseJSHandler. doOAuthSuccess passes the result's code and access token to
 * NetUtils.updateOAuthAvatar. That request's response goes to JS as text, and its errors go
 * through doOAuthFail. doOAuthFail is overridden so that a failure from either the login check or
 * the request reaches JS through jsCallbackError with code 0.
 */
package com.meituan.passport.oauthlogin.jsbridge;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.Config;
import com.meituan.passport.UserCenter;
import com.meituan.passport.converter.SuccessCallBacks;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.oauthlogin.model.OAuthResult;
import com.meituan.passport.utils.NetUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 微信更新用户的头像
 */
public class WechatUpdateAvatarHandler extends WechatBaseJSHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Prefix for the debug print in exec. It is set only when the constructor's PatchProxy branch
     * does not run, and otherwise stays null.
     */
    public String LOG_TAG;

    public WechatUpdateAvatarHandler() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false, "bd482b56d26e019f2880a4bd6d0a09c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "bd482b56d26e019f2880a4bd6d0a09c5");
            return;
        }
        LOG_TAG = "WechatUpdateAvatar";
    }
    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31e5711eda0fdfc379588e21e91ca378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31e5711eda0fdfc379588e21e91ca378");
            return;
        }
        // With no host there is no context to read the login state from, so the call ends without
        // any JS callback.
        if (jsHost() == null) {
            return;
        }
        final UserCenter userCenter = UserCenter.getInstance(jsHost().g());
        // Only a logged-in user reaches super.exec(); otherwise JS gets the error "请登录" through
        // the overridden doOAuthFail.
        if (userCenter == null || !userCenter.isLogin()) {
            // The debug line prints only when Config.isDebug() returns true.
            if (Config.isDebug()) {
                // Tag and text are joined with no separator, printing
                // "WechatUpdateAvataruserCenter == null || !userCenter.isLogin()".
                System.out.println(LOG_TAG + "userCenter == null || !userCenter.isLogin()");
            }
            doOAuthFail("请登录");
            return;
        }
        super.exec();

    }

    @Override
    public void doOAuthSuccess(FragmentActivity activity, OAuthResult result) {
        if (PatchProxy.isSupport(new Object[]{activity, result}, this, changeQuickRedirect, false, "140110f6f0e32c6dbb42e8ec898f0643", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, result}, this, changeQuickRedirect, false, "140110f6f0e32c6dbb42e8ec898f0643");
            return;
        }
        // A missing activity or result ends the call silently: no request is made and JS gets
        // neither success nor error.
        if (activity == null|| result == null) {
            return;
        }
        // Sends the result's code and access token with the activity. A response goes to JS as "userInfo", and
        // a failure goes through doOAuthFail.
        NetUtils.updateOAuthAvatar(new SuccessCallBacks<Object>() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "5ae8d943b8dab56e3c9687929cf6dc61", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "5ae8d943b8dab56e3c9687929cf6dc61");
                    return;
                }
                // A null response sends nothing to JS, so the page gets no callback for it.
                if (o == null) {
                    return;
                }
                // 回调给JS的结果信息
                doJsStatusCallback("userInfo", o.toString());
            }
        }, new ExceptionHandler(null) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Throwable handleThrowable(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "8043a2d933d25ce9beb6f1c3fdacf1dc", 4611686018427387904L)) {
                    return (Throwable) PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "8043a2d933d25ce9beb6f1c3fdacf1dc");
                }
                if (throwable != null) {
                    // When the message is null or empty, toString() is used instead. For example,
                    // a new IOException() with no message yields "java.io.IOException", so the
                    // text sent to JS is not empty.
                    if (TextUtils.isEmpty(throwable.getMessage())) {
                        doOAuthFail(throwable.toString());
                    } else {
                        doOAuthFail(throwable.getMessage());
                    }
                }
                // Null is returned after the failure has been forwarded to JS.
                return null;
            }
        }, activity, result.code, result.accessToken);

    }

    @Override
    public void doOAuthFail(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, "f5ce74dd6c3b077621e0d83c5c6e80c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, "f5ce74dd6c3b077621e0d83c5c6e80c9");
            return;
        }
        // Every failure is sent with code 0, so JS can tell failures apart only by errMsg.
        jsCallbackError(0, errMsg);
    }

    @Override
    public String getSignature() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69b6719c0cb2c833b55feb0a4a6f65da", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69b6719c0cb2c833b55feb0a4a6f65da");
        }
        // Returns a fixed string, different from the one the QQ handler returns.
        return "YPGK1c7dgTpi2c1BxV6ySiXYq41F5nyRjjVqR1xyYaJ90C3jGPwSfh0oP3g9LzcRWr8PygeOTQHNAe2BBk/dIw==";
    }
}
