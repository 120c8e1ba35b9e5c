/*
 * Implements IMobileManager on the static Ztuni API, so no SDK instance is held and each call goes
 * straight to the SDK. The constructor passes 8000 through setTimeout. preLogin and login hand the
 * SDK anonymous OperationCallbacks. On success these copy LoginResult fields into UMCPhoneInfo or
 * UMCLoginInfo; on failure they forward the ZtuniException's code and message. A null callback
 * makes both outcomes no-ops.
 */
package com.meituan.umc.library.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.umc.library.callback.ILoginCallback;
import com.meituan.umc.library.callback.IPreLoginCallback;
import com.meituan.umc.library.entity.UMCLoginInfo;
import com.meituan.umc.library.entity.UMCPhoneInfo;
import com.ztuni.LoginResult;
import com.ztuni.OperationCallback;
import com.ztuni.Ztuni;
import com.ztuni.ZtuniException;

/**
 * 中国联通 mdn 认证方案（ztuni）
 */

public class CuccManagerV2 implements IMobileManager {

    public boolean enabled;
    public Context context;

    public void setLogEnabled(boolean enabled) {
        Ztuni.a(enabled);
    }

    public void setTimeout(long timeoutMs) {
        Ztuni.a(timeoutMs);
    }

    public CuccManagerV2(Context context, boolean enabled) {

        this.context = context;
        this.enabled = enabled;

        // setTimeout is public, so callers can replace this 8000 after construction.
        setTimeout(8000);
    }

    @Override
    public void preLogin(String appId, String appkey, IPreLoginCallback callback) {

        Ztuni.a(new OperationCallback<LoginResult>() {
            @Override
            public void a(LoginResult loginResult) {
                if (callback == null) {
                    return;
                }

                // Success needs a non-empty d. A null result or an empty d is reported as -1000
                // instead.
                if (loginResult == null || TextUtils.isEmpty(loginResult.d)) {
                    callback.onError(-1000, "缺失的返回数据");
                    return;
                }

                UMCPhoneInfo phoneInfo = new UMCPhoneInfo();
                phoneInfo.securityPhone = loginResult.d;
                callback.onSuccess(phoneInfo);
            }

            @Override
            public void a(ZtuniException e) {
                if (callback != null) {
                    // A null exception falls back to -1000 with a fixed message rather than
                    // calling e.a() on null.
                    if (e != null) {
                        callback.onError(e.a(), e.getMessage());
                    } else {
                        callback.onError(-1000, "未知错误");
                    }
                }
            }
        });
    }

    @Override
    public void login(String appId, String appkey,ILoginCallback callback) {

        Ztuni.b(new OperationCallback<LoginResult>() {

            @Override
            public void a(LoginResult loginResult) {
                if (callback == null) {
                    return;
                }

                // Both a and b must be non-empty for success. c is copied into extraInfo even when
                // it is null or empty.
                if (loginResult == null || TextUtils.isEmpty(loginResult.a) || TextUtils.isEmpty(loginResult.b)) {
                    callback.onError(-1000, "缺失的返回数据");
                    return;
                }

                UMCLoginInfo loginInfo = new UMCLoginInfo();
                loginInfo.accessToken = loginResult.a;
                loginInfo.carrierCode = loginResult.b;
                loginInfo.extraInfo = loginResult.c;
                callback.onSuccess(loginInfo);
            }

            @Override
            public void a(ZtuniException e) {
                if (callback != null) {
                    if (e != null) {
                        callback.onError(e.a(), e.getMessage());
                    } else {
                        callback.onError(-1000, "未知错误");
                    }
                }
            }
        });
    }
}
