/*
 * Lists the devices one page at a time and sends a single device offline, handing each answer to
 * the view on the main thread. Only the kick shows a loading indicator.
 */
package com.meituan.epassport.manage.device.presenter;

import com.meituan.epassport.manage.device.contract.IEPassportDeviceManageView;
import com.meituan.epassport.manage.network.ManagerApiService;

import java.util.HashMap;
import java.util.Map;

/** Loads the pages of logged-in devices and sends a device offline. */
public class EPassportDeviceManagePresenter extends DevicePresenter {
    public final IEPassportDeviceManageView view;

    public EPassportDeviceManagePresenter(IEPassportDeviceManageView view) {
        this.view = view;
    }

    public void loadDevices(String token, long lastTimestamp, int pageSize) {
        request(ManagerApiService.getInstance().getLoginDevices(page(token, lastTimestamp, pageSize)),
                view::showDevices, view::showLoadError);
    }

    /**
     * This builds its own two-key form of accessToken and uuid instead of using page().
     */
    public void kickDevice(String token, String uuid) {
        Map<String, String> params = new HashMap<>();
        params.put("accessToken", token);
        params.put("uuid", uuid);
        // Shown before the request starts, and each of the two callbacks below hides it before
        // reporting, whether the kick succeeded or failed.
        view.showLoading();
        request(ManagerApiService.getInstance().kickDevice(params), result -> {
            view.hideLoading();
            view.onKickSuccess();
        }, error -> {
            view.hideLoading();
            view.showKickError(error);
        });
    }

    public void onPause() {
    }

    /**
     * This cancels pending loads and kicks. A kick cancelled here calls neither callback, so
     * hideLoading does not run for it.
     */
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
