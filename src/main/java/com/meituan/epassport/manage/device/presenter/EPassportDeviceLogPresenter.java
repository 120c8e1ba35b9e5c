/*
 * Fetches one page of the login log on each call, through DevicePresenter.request. The view then
 * gets either onLoginLogsLoaded or onLoadFailed on the main thread.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.epassport.manage.device.contract.IEPassportDeviceLogView;
import com.meituan.epassport.manage.network.ManagerApiService;

/** Loads the pages of the account's login log. */
public class EPassportDeviceLogPresenter extends DevicePresenter {
    public final IEPassportDeviceLogView view;

    public EPassportDeviceLogPresenter(IEPassportDeviceLogView view) {
        this.view = view;
    }

    /**
     * Unlike kickDevice, this shows no loading indicator. Each call adds one more subscription to
     * the shared set.
     */
    public void loadLoginLogs(String token, long lastTimestamp, int pageSize) {
        request(ManagerApiService.getInstance().getLoginLogs(page(token, lastTimestamp, pageSize)),
                view::onLoginLogsLoaded, view::onLoadFailed);
    }

    public void pause() {
    }

    /**
     * After this runs, any later loadLoginLogs call is cancelled as soon as it is added.
     */
    public void destroy() {
        subscriptions.unsubscribe();
    }
}
