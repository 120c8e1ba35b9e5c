/*
 * Sends a logout report to the B-side service with the common request parameters when a user id is
 * stored; the outcome is only logged and nothing is handed back to the caller.
 */
package com.meituan.banma.paotui.model;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.subscriber.LegworkBBaseSubscriber;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.net.model.BasicParamsModel;
import com.meituan.banma.paotui.utility.AppPrefs;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogoutReportModel extends BaseModel {
    /**
     * Holder idiom: the JVM builds INSTANCE once, when getInstance is first called.
     */
    private static class InstanceHolder {
        public static final LogoutReportModel INSTANCE = new LogoutReportModel();

        public static LogoutReportModel getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }

    public static LogoutReportModel getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * No Subscription is returned, so the caller cannot cancel the request, and results arrive on
     * the main thread.
     */
    public void reportLogout() {
        // A stored user id of 0 means no request is made at all.
        if (AppPrefs.getUserId() == 0L) {
            return;
        }

        RetrofitManager.getInstance().getService(LegworkBAPIService.class)
                .logoutReport(BasicParamsModel.buildCommonParams())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LegworkBBaseSubscriber() {
                    @Override
                    protected void onSuccess(Object o) {
                        // The untyped result is cast to String, but only a fixed success message
                        // is logged.
                        handleReport((String) o);
                    }

                    protected void handleReport(String s) {
                        LogUtils.debugObject("LogoutReportModel", "logoutReport success");
                    }

                    @Override
                    protected void onFailure(boolean isNetworkError, int errCode, String msg) {
                        // The failure is logged with its code and message and is not retried or
                        // passed on.
                        LogUtils.errorMessage("LogoutReportModel", "logoutReport : errCode " + errCode + " msg: " + msg);
                    }
                });
    }
}
