/*
 * Logs the current account out on the server and reports the result to an ILogoutCallback. With no
 * stored access token it fails at once and sends no request. Otherwise the logout call runs on an
 * IO thread, and on the main thread it either clears local account data and reports success, or
 * reports an error text.
 */
package com.meituan.epassport.base.network;

import android.text.TextUtils;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.login.model.LogoutResult;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.AbstractSubscriber;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.SelfSafeSubscriber;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logout(final ILogoutCallback callback) {
        Object[] objArr = {callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, the call is handed to
        // accessDispatch and none of the body below runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10181826)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10181826);
        } else if (TextUtils.isEmpty(EPassportPersistUtil.getAccessToken())) {
            callback.onLogoutError(StringUtils.getString(R.string.epassport_login_unlogin));
        } else {
            LogUtils.log("LogoutRequest", "start logout");
            // The request body is an empty map. The call runs on Schedulers.io(), and observeOn
            // moves onNext and onError to the main thread, so the callback may touch UI.
            EpassportBaseApiService.getInstance().logout(new HashMap()).compose(RxTransformer.responseTransformer()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SelfSafeSubscriber(new AbstractSubscriber<Object>() {
                @Override
                public void onNext(Object response) {
                    handleLogoutResponse((EPassportApiResponse) response);
                }

                public void handleLogoutResponse(EPassportApiResponse<LogoutResult> ePassportApiResponse) {
                    if (ePassportApiResponse.isSuccess()) {
                        LogUtils.log("LogoutRequest", "log out success!");
                        // Both stores are cleared before onLogoutSuccess, so the callback already
                        // sees the signed-out state; neither failure path clears anything.
                        EPassportPersistUtil.clearAccountStore();
                        EPassportPersistUtil.clearRelatedStore();
                        callback.onLogoutSuccess();
                        return;
                    }
                    LogUtils.log("LogoutRequest", "log out failed!");
                    callback.onLogoutError(ePassportApiResponse.getStatusMessage(StringUtils.getString(R.string.epassport_logout_failed)));
                }

                @Override
                public void onError(Throwable throwable) {
                    LogUtils.logThrowable("LogoutRequest", throwable);
                    // Transport or transformer errors are logged and reported with the generic
                    // text. Stored tokens stay, so logout can be tried again.
                    callback.onLogoutError(StringUtils.getString(R.string.epassport_logout_failed));
                }
            }));
        }
    }
}
