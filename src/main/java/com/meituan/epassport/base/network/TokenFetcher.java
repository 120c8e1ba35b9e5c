/*
 * Refreshes the stored access token by sending the stored access and refresh tokens, and spaces
 * refresh starts at least five seconds apart. A lock-guarded timestamp records when the pending
 * refresh began. The success and failure handlers clear it, so the next refresh may start at once.
 * Outcomes go to an optional ITokenRefreshView and to the plugin token-refresh hook, which is also
 * told about skipped refreshes.
 */
package com.meituan.epassport.base.network;

import android.text.TextUtils;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.RefreshToken;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.rx.TokenMapper;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TokenFetcher {
    /**
     * Whole seconds since the epoch, cast to int, when the pending refresh began; 0 means none.
     * Being volatile, the resets to 0 made by the main-thread handlers outside the lock are seen
     * by the check in refreshTokenFor.
     */
    public static volatile int lastRefreshTime;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Makes reading and stamping lastRefreshTime one step, so two callers racing within the window
     * cannot both start a request.
     */
    public static final Object lock = new Object();

    public static void refreshToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10043002)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10043002);
        } else {
            // With a null view, only the plugin hook learns the outcome.
            refreshTokenFor((ITokenRefreshView) null);
        }
    }

    public static void refreshTokenFor(final ITokenRefreshView iTokenRefreshView) {
        Object[] objArr = {iTokenRefreshView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16007840)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16007840);
        } else if (TextUtils.isEmpty(EPassportPersistUtil.getAccessToken()) || TextUtils.isEmpty(EPassportPersistUtil.getRefreshToken())) {
            EPassportSdkPlugins.getTokenRefreshHook().onRefreshSkipped();
        } else {
            // Seconds are truncated, so the window is counted in whole seconds. A start at 1000.9
            // s and a call at 1005.1 s become 1000 and 1005, a gap of 5, so the second call
            // proceeds.
            int currentTimeMillis = (int) (System.currentTimeMillis() / 1000);
            // Skip when another refresh started less than 5 seconds ago
            synchronized (lock) {
                // Example: with lastRefreshTime 1000, a call at 1003 gives 3 < 5 and is skipped.
                // One at 1005 gives 5, proceeds, and stamps 1005.
                if (lastRefreshTime == 0 || currentTimeMillis - lastRefreshTime >= 5) {
                    lastRefreshTime = currentTimeMillis;
                } else {
                    EPassportSdkPlugins.getTokenRefreshHook().onRefreshSkipped();
                    return;
                }
            }
            LogUtils.log("TokenFetcher", "epassport start to refresh token");
            HashMap hashMap = new HashMap();
            hashMap.put("accessToken", EPassportPersistUtil.getAccessToken());
            hashMap.put("refreshToken", EPassportPersistUtil.getRefreshToken());
            // The request and TokenMapper.responseMapper run on an IO thread, because subscribeOn
            // moves the whole upstream, map included. observeOn then delivers success and error to
            // the main thread.
            EpassportBaseApiService.getInstance().refreshToken(hashMap).compose(RxTransformer.responseTransformer()).subscribeOn(Schedulers.io())
                    .map(TokenMapper.responseMapper()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // Runs when the chain is subscribed, before any result, so a view
                            // always sees onRefreshStart before onRefreshEnd.
                            handleRefreshStart(iTokenRefreshView);
                        }
                    }).subscribe(new Action1() {
                        @Override
                        public void call(Object response) {
                            handleRefreshSuccess(iTokenRefreshView, (EPassportApiResponse) response);
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object throwable) {
                            handleRefreshFailure(iTokenRefreshView, (Throwable) throwable);
                        }
                    });
        }
    }

    private static void handleRefreshStart(ITokenRefreshView iTokenRefreshView) {
        Object[] objArr = {iTokenRefreshView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4977449)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4977449);
        } else if (iTokenRefreshView != null) {
            // The view is optional, so a null view is skipped here and in both result handlers.
            iTokenRefreshView.onRefreshStart();
        }
    }

    private static void handleRefreshSuccess(ITokenRefreshView iTokenRefreshView, EPassportApiResponse response) {
        Object[] objArr = {iTokenRefreshView, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3710662)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3710662);
            return;
        }
        LogUtils.log("TokenFetcher", "epassport refresh token success");
        // Only the access token is saved; the stored refresh token is left unchanged.
        EPassportPersistUtil.saveAccessToken(((RefreshToken) response.getData()).getToken());
        // Clearing the stamp lets a new refresh start immediately instead of waiting out the five
        // seconds.
        lastRefreshTime = 0;
        if (iTokenRefreshView != null) {
            // The view hears onRefreshEnd before the result callback. The hook is told after the
            // view, whether or not a view was given.
            iTokenRefreshView.onRefreshEnd();
            iTokenRefreshView.onTokenRefreshed((RefreshToken) response.getData());
        }
        EPassportSdkPlugins.getTokenRefreshHook().onRefreshSuccess((RefreshToken) response.getData());
    }

    private static void handleRefreshFailure(ITokenRefreshView iTokenRefreshView, Throwable throwable) {
        Object[] objArr = {iTokenRefreshView, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12005628)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12005628);
            return;
        }
        LogUtils.log("TokenFetcher", "epassport refresh token failed");
        // Reset on failure as well, so a failed refresh does not block a retry for five seconds.
        // No stored token is touched on this path.
        lastRefreshTime = 0;
        if (iTokenRefreshView != null) {
            iTokenRefreshView.onRefreshEnd();
            iTokenRefreshView.onTokenRefreshError(throwable);
        }
        EPassportSdkPlugins.getTokenRefreshHook().onRefreshFailed(throwable);
    }
}
