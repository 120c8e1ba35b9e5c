/*
 * Implements IMobileManager for China Telecom on top of the CtAuth and CtSetting that UmcClient
 * created. preLogin and login each call requestPreLogin with a ResultListener wrapper.
 * PreLoginCallbackWrapper turns the JSON reply into a UMCPhoneInfo holding the number.
 * LoginCallbackWrapper turns it into a UMCLoginInfo holding accessCode and gwAuth. Both wrappers
 * log the elapsed time, treat result 0 together with a data object as success, and report every
 * other outcome through onError.
 */
package com.meituan.umc.library.manager;

import android.util.Log;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;

import org.json.JSONObject;

/**
 * 电信一键登录
 */
public class ChinateleManager implements IMobileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CtAuth ctAuth;
    public CtSetting ctSetting;

    public ChinateleManager(CtAuth ctAuth, CtSetting ctSetting) {
        if (PatchProxy.isSupport(new Object[]{ctAuth, ctSetting}, this, changeQuickRedirect, 7517575)) {
            PatchProxy.accessDispatch(new Object[]{ctAuth, ctSetting}, this, changeQuickRedirect, 7517575);
            return;
        }
        this.ctAuth = ctAuth;
        this.ctSetting = ctSetting;
    }

    @Override
    public void preLogin(String mAppKey, final String mAppId, final IPreLoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mAppKey, mAppId, callback}, this, changeQuickRedirect, 15607711)) {
            PatchProxy.accessDispatch(new Object[]{mAppKey, mAppId, callback}, this, changeQuickRedirect, 15607711);
            return;
        }
        // ctAuth is null when the CtAuth setup in UmcClient failed; then no request is sent and
        // the callback is never invoked.
        if (ctAuth != null) {
            ctAuth.requestPreLogin(ctSetting, new PreLoginCallbackWrapper(callback));
        }
    }

    @Override
    public void login(String mAppKey, final String mAppId, final ILoginCallback callback) {
        if (PatchProxy.isSupport(new Object[]{mAppKey, mAppId, callback}, this, changeQuickRedirect, 10027432)) {
            PatchProxy.accessDispatch(new Object[]{mAppKey, mAppId, callback}, this, changeQuickRedirect, 10027432);
            return;
        }
        if (ctAuth != null) {
            // Sends the same request as preLogin, and only the listener differs, so the reply is
            // read for accessCode and gwAuth instead of number.
            ctAuth.requestPreLogin(ctSetting, new LoginCallbackWrapper(callback));
        }
    }

    private static class LoginCallbackWrapper implements ResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ILoginCallback callback;
        /**
         * Set at construction, just before the request is sent, so the logged figure is the
         * milliseconds from request to reply.
         */
        public long startTime;

        public LoginCallbackWrapper(ILoginCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 2673943)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 2673943);
                return;
            }
            this.callback = callback;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(String response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 12461535)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 12461535);
                return;
            }
            Log.d("ChinateleManager", "login consume time:" + (System.currentTimeMillis() - startTime));
            // A null callback still gets the timing log, but the reply is not parsed.
            if (callback == null) {
                return;
            }
            JSONObject result = null;
            try {
                result = new JSONObject(response);
                // 返回码
                int returnCode = result.optInt("result");
                String errMsg = result.optString("msg", "未知错误");
                if (returnCode == 0) { //成功通知
                    // Success also needs a data object; result 0 without one reaches onError with
                    // code 0 and msg, or the default text when msg is missing.
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        // 获取Token值
                        String accessCode = data.optString("accessCode", "");
                        String gwAuth = data.optString("gwAuth", "");
                        UMCLoginInfo umcLoginInfo = new UMCLoginInfo();
                        umcLoginInfo.accessToken = accessCode;
                        umcLoginInfo.uniqueId = gwAuth;
                        callback.onSuccess(umcLoginInfo);
                    } else {
                        callback.onError(returnCode, errMsg);
                    }
                } else {
                    callback.onError(returnCode, errMsg);
                }

            } catch (Throwable throwable) {
                // Every throwable from the try block, including a parse failure or one thrown by
                // the callback's own onSuccess or onError, is reported as code -1000.
                callback.onError(-1000, "缺失的返回数据");
                throwable.printStackTrace();
            }
        }
    }

    private static class PreLoginCallbackWrapper implements ResultListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IPreLoginCallback callback;
        public long startTime;

        public PreLoginCallbackWrapper(IPreLoginCallback callback) {
            if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 15725203)) {
                PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 15725203);
                return;
            }
            this.callback = callback;
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResult(String response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 7480961)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 7480961);
                return;
            }
            // Measured the same way as in the login wrapper, from construction to reply.
            Log.d("ChinateleManager", "preLogin consume time:" + (System.currentTimeMillis() - startTime));
            if (callback == null) {
                return;
            }
            JSONObject result = null;
            try {
                result = new JSONObject(response);
                // 返回码
                int returnCode = result.optInt("result");
                String errMsg = result.optString("msg", "未知错误");
                if (returnCode == 0) { //成功通知
                    JSONObject data = result.optJSONObject("data");
                    if (data != null) {
                        // A missing "number" yields the same default text that is used for a
                        // missing msg.
                        String securePhone = data.optString("number", "未知错误");
                        UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                        phoneInfo.securityPhone = securePhone;
                        callback.onSuccess(phoneInfo);
                    } else {
                        callback.onError(returnCode, errMsg);
                    }
                } else {
                    callback.onError(returnCode, errMsg);
                }

            } catch (Throwable throwable) {
                // Uses the same -1000 mapping as the login wrapper, so callers cannot tell a parse
                // failure from an exception thrown in their own callback.
                callback.onError(-1000, "缺失的返回数据");
                throwable.printStackTrace();
            }
        }
    }
}
