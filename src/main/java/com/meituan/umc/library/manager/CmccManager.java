/*
 * Adapts AuthnHelper to IMobileManager. preLogin calls authnHelper.b and login calls
 * authnHelper.a, each with appId before appKey. Each passes a TokenListener wrapper that logs
 * elapsed time and maps the JSONObject reply into UMCPhoneInfo, UMCLoginInfo or onError. A
 * resultCode of 103000 is the only success value; any other value, or a null reply, goes to
 * onError. Unlike ChinateleManager, there is no try/catch around the parsing.
 */
package com.meituan.umc.library.manager;

import android.content.Context;
import android.util.Log;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;

import org.json.JSONObject;

/**
 * 移动一键登录
 */
public class CmccManager implements IMobileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 上下文
     */
    public Context context;
    /**
     * 全局对象
     */
    public AuthnHelper authnHelper;
    /**
     * 日志开关
     */
    public boolean debug;

    public CmccManager(Context context, AuthnHelper authnHelper, boolean debug) {
        if (PatchProxy.isSupport(new Object[]{context, authnHelper, new Byte(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7955495)) {
            PatchProxy.accessDispatch(new Object[]{context, authnHelper, new Byte(debug ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7955495);
            return;
        }
        this.context = context;
        this.authnHelper = authnHelper;
        this.debug = debug;
    }

    /**
     * 预登录
     *
     * @param appKey   应用appKey
     * @param appId    应用appId
     * @param callback 回调接口
     */
    @Override
    public void preLogin(String appKey, String appId, final IPreLoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{appKey, appId, callback}, this, changeQuickRedirect, 15047568)) {
            PatchProxy.accessDispatch(new Object[]{appKey, appId, callback}, this, changeQuickRedirect, 15047568);
            return;
        }
        if (debug) {
            System.out.println("CmccManager->当前是一键登录:");
        }
        if (authnHelper != null) {
            // Parameters are reordered to appId, appKey for the helper call.
            authnHelper.b(appId, appKey, new PreLoginCallbackWrapper(callback));
        }
    }

    /**
     * 登录
     *
     * 获取授权码
     *
     * @param appKey   应用appKey
     * @param appId    应用appId
     * @param callback 回调接口
     */
    @Override
    public void login(String appKey, String appId, final ILoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{appKey, appId, callback}, this, changeQuickRedirect, 2166581)) {
            PatchProxy.accessDispatch(new Object[]{appKey, appId, callback}, this, changeQuickRedirect, 2166581);
            return;
        }
        if (authnHelper != null) {
            // Unlike preLogin, no debug print precedes the login request.
            authnHelper.a(appId, appKey, new LoginCallbackWrapper(callback));
        }
    }


    /**
     * Maps the helper's login reply to UMCLoginInfo, taking token as accessToken and openId as
     * uniqueId.
     */
    private static class LoginCallbackWrapper implements TokenListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ILoginCallback callback;
        public long startTime;

        public LoginCallbackWrapper(ILoginCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 8092709)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 8092709);
                return;
            }
            this.callback = callback;
            // Set when the wrapper is built right before the request, so the log covers the full
            // wait.
            this.startTime = System.currentTimeMillis();
        }

        /**
         * 鉴权的回调
         *
         * @param s 鉴权回调结果
         */
        @Override
        public void a(JSONObject s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 13500203)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 13500203);
                return;
            }
            Log.d("CmccManager", "login consume time:" + (System.currentTimeMillis() - startTime));
            // A null callback still gets the time logged before the reply is dropped.
            if (callback == null) {
                return;
            }
            if (s != null) {
                // A missing resultCode defaults to -1000, the same code used for a null reply; for
                // example, {"resultCode":103000,"token":"t"} succeeds with accessToken "t" and
                // uniqueId "".
                int resultCode = s.optInt("resultCode", -1000);
                if (resultCode == 103000) {
                    String token = s.optString("token", "");
                    String openId = s.optString("openId", "");
                    UMCLoginInfo umcLoginInfo = new UMCLoginInfo();
                    umcLoginInfo.accessToken = token;
                    umcLoginInfo.uniqueId = openId;
                    callback.onSuccess(umcLoginInfo);
                } else {
                    // Login errors read resultDesc, whereas pre-login errors read desc.
                    String desc = s.optString("resultDesc", "未知错误");
                    callback.onError(resultCode, desc);
                }
            } else {
                callback.onError(-1000, "缺失的返回数据");
            }
        }
    }

    /**
     * Maps the helper's pre-login reply to UMCPhoneInfo using the securityphone field.
     */
    private static class PreLoginCallbackWrapper implements TokenListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IPreLoginCallback callback;
        public long startTime;

        public PreLoginCallbackWrapper(IPreLoginCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 12911004)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 12911004);
                return;
            }
            this.callback = callback;
            this.startTime = System.currentTimeMillis();
        }

        /**
         * 鉴权的回调
         *
         * @param s 鉴权回调结果
         */
        @Override
        public void a(JSONObject s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, 6019614)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, 6019614);
                return;
            }
            Log.d("CmccManager", "preLogin consume time:" + (System.currentTimeMillis() - startTime));
            if (callback == null) {
                return;
            }
            if (s != null) {
                // For example, {"resultCode":200} gives onError(200, desc or the placeholder
                // text).
                int resultCode = s.optInt("resultCode", -1000);
                if (resultCode == 103000) {
                    // A missing securityphone becomes the placeholder text and is still passed to
                    // onSuccess.
                    String securePhone = s.optString("securityphone", "未知错误");
                    UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                    phoneInfo.securityPhone = securePhone;
                    callback.onSuccess(phoneInfo);
                } else {
                    String desc = s.optString("desc", "未知错误");
                    callback.onError(resultCode, desc);
                }
            } else {
                // A null reply and a reply without resultCode both surface as -1000, so callers
                // cannot tell them apart by code.
                callback.onError(-1000, "缺失的返回数据");
            }
        }
    }
}
