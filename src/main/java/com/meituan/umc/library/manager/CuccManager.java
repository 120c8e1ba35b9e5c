/*
 * Adapts a carrier SDK's UniAccountHelper to the IMobileManager contract. preLogin calls the
 * helper's login, and login calls mobileAuth, each with 8000 and a listener wrapper that holds the
 * caller's callback and a start time. Each wrapper gets the SDK result as a JSON string and logs
 * the elapsed milliseconds. It then reads resultCode and resultMsg, and reports code 0 with usable
 * resultData as a UMCPhoneInfo or UMCLoginInfo. Anything else goes to onError.
 */
package com.meituan.umc.library.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONObject;

/**
 * 中国联通 mdn 认证方案
 */
public class CuccManager implements IMobileManager {

    public boolean enabled;
    public Context context;
    public UniAccountHelper accountHelper;

    public CuccManager(Context context, UniAccountHelper accountHelper, boolean enabled) {

        this.context = context;
        this.accountHelper = accountHelper;
        this.enabled = enabled;

    }

    @Override
    public void preLogin(String appid, String appkey, IPreLoginCallback callback) {

        // When accountHelper is null the request is dropped, and the callback gets neither
        // onSuccess nor onError.
        if (accountHelper != null) {
            long startTime = System.currentTimeMillis();
            // The start time is taken before the SDK call, so the duration logged in onResult
            // covers the whole round trip.
            accountHelper.login(8000, new PreLoginCallbackWrapper(callback, startTime));
        }
    }

    @Override
    public void login(String appId, String appkey, ILoginCallback callback) {

        if (accountHelper != null) {
            long startTime = System.currentTimeMillis();
            // Same flow as preLogin, but the wrapper reads an accessCode instead of a mobile
            // number.
            accountHelper.mobileAuth(8000, new LoginCallbackWrapper(callback, startTime));
        }
    }

    /**
     * Bridges the SDK's string result to IPreLoginCallback, turning the JSON reply into a
     * UMCPhoneInfo or an error code.
     */
    private static class PreLoginCallbackWrapper implements ResultListener {

        public IPreLoginCallback callback;
        public long startTime;

        public PreLoginCallbackWrapper(IPreLoginCallback callback, long startTime) {
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void onResult(String result) {

            Log.d("CuccManager", "prelogin consume time:" + (System.currentTimeMillis() - startTime));

            // A null callback still gets the timing log above, then nothing else happens.
            if (callback == null) {
                return;
            }

            try {
                JSONObject json = new JSONObject(result);
                // resultCode is read as a string and parsed. A missing field becomes -1 and goes
                // to onError. A non-numeric value throws NumberFormatException and lands in the
                // catch as -1000.
                int code = Integer.parseInt(json.optString("resultCode", "-1"));
                String message = json.optString("resultMsg", "未知错误");


                if (code == 0) {
                    // Here resultData is a string holding nested JSON, so it is parsed a second
                    // time. An empty string sends onError with code 0 and the SDK's message.
                    String data = json.optString("resultData");
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject dataJson = new JSONObject(data);
                        // optString yields an empty string when mobile is absent, so success can
                        // carry an empty securityPhone.
                        String mdn = dataJson.optString("mobile");
                        UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                        phoneInfo.securityPhone = mdn;
                        callback.onSuccess(phoneInfo);
                    } else {
                        callback.onError(code, message);
                    }
                } else {
                    callback.onError(code, message);
                }
            } catch (Throwable e) {
                // Catches a null or non-JSON result, a bad resultCode, bad nested JSON, and also
                // anything thrown by the callback itself. So a throwing onSuccess is followed by
                // onError(-1000).
                callback.onError(-1000, "缺失的返回数据");
            }

        }
    }

    private static class LoginCallbackWrapper implements ResultListener {

        public ILoginCallback callback;
        public long startTime;

        public LoginCallbackWrapper(ILoginCallback callback, long startTime) {
            this.callback = callback;
            this.startTime = startTime;
        }

        @Override
        public void onResult(String result) {

            Log.d("CuccManager", "login consume time:" + (System.currentTimeMillis() - startTime));

            if (callback == null) {
                return;
            }

            try {
                JSONObject json = new JSONObject(result);
                int code = Integer.parseInt(json.optString("resultCode", "-1"));
                String message = json.optString("resultMsg", "未知错误");


                if (code == 0) {
                    // Unlike the prelogin reply, resultData must be a JSON object here. If it
                    // arrives as a string, optJSONObject returns null and the error branch runs.
                    JSONObject jsonData = json.optJSONObject("resultData");
                    if (jsonData != null) {
                        String accessCode = jsonData.optString("accessCode");
                        UMCLoginInfo loginInfo = new UMCLoginInfo();
                        loginInfo.accessToken = accessCode;
                        callback.onSuccess(loginInfo);
                    } else {
                        callback.onError(code, message);
                    }
                } else {
                    callback.onError(code, message);
                }
            } catch (Throwable e) {
                callback.onError(-1000, "缺失的返回数据");
            }
        }

    }

}
