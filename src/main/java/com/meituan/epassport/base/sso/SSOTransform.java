/*
 * Error handler for Rx requests that can open an SSO login when the server demands one.
 * handleError always returns an error observable carrying the original throwable, so the failing
 * request still fails downstream. Only a ServerException with code 2034 from a live activity has a
 * side effect: an SSOFragment is shown. When that login succeeds, the caller's map gets the ssoId
 * and any server ticket and is handed to the callback.
 */
package com.meituan.epassport.base.sso;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.DataBaseModel;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.LogUtils;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * 用来处理异常使用
 */
public class SSOTransform {
    public static <T>
    Observable<EPassportApiResponse<T>> handleError(FragmentActivity activity, Throwable throwable, Map<String, String> mapResult, Action1<Map<String, String>> callback) {
        // Checked first, so a finishing or destroyed activity never gets a dialog even for code
        // 2034.
        if (LifecycleUtils.isActivityInvalid(activity)) {
            return Observable.error(throwable);
        }
        if (!(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }
        ServerException serverException = (ServerException) throwable;
        // 2034 means the account has to pass SSO login first
        if (serverException.getCode() != 2034) {
            return Observable.error(serverException);
        }
        // The dialog is only a side effect; the error below is returned whether or not it could be
        // shown.
        showSsoDialog(activity.getSupportFragmentManager(), serverException, mapResult, callback);
        return Observable.error(serverException);
    }

    /**
     * Mutates mapResult in place; it is the caller's own map, not a copy.
     */
    private static void showSsoDialog(FragmentManager fragmentManager, ServerException serverException, Map<String, String> mapResult, Action1<Map<String, String>> callback) {
        SSOFragment ssoFragment = new SSOFragment();
        ssoFragment.setCallback(new SSOLoginCallback() {
            @Override
            public void onLoginSuccess(String ssoId) {
                // Overwrites any earlier "ssoId" entry.
                mapResult.put("ssoId", ssoId);
                DataBaseModel dataBaseModel = serverException.getData();

                if (dataBaseModel != null) {
                    String ticket = dataBaseModel.getTicket();
                    // An empty or null ticket is skipped, leaving any "ticket" entry already in
                    // the map untouched.
                    if (!TextUtils.isEmpty(ticket)) {
                        mapResult.put("ticket", ticket);
                    }
                }
                if (callback != null) {
                    callback.call(mapResult);
                }
            }

            // Cancellation adds nothing to the map and does not call the callback.
            @Override
            public void onLoginCancel() {

            }
        });
        try {
            // Runs queued transactions first so that an "sso" fragment committed but not yet
            // executed can be found by the lookup below.
            fragmentManager.executePendingTransactions();
            Fragment oldFragment = fragmentManager.findFragmentByTag("sso");
            if (oldFragment != null) {
                // Removes the earlier dialog so at most one fragment carries the "sso" tag.
                fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }
            ssoFragment.show(fragmentManager, "sso");
        } catch (Exception e) {
            // A fragment manager failure is only logged; no dialog appears, and handleError still
            // returns its error.
            LogUtils.logException("sso", e);
        }
    }
}
