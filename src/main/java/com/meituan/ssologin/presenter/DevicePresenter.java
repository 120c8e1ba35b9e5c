/*
 * Loads and deletes a user's devices for an IDeviceView through IDeviceBiz, keyed by an ssoid.
 * Both requests pass through the same filter, which drops 401 responses and asks the view to
 * reload, so onResult sees only other statuses. Subscriptions go into the base class's
 * CompositeDisposable, so clearDisposables cancels them.
 */
package com.meituan.ssologin.presenter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.biz.api.IDeviceBiz;
import com.meituan.ssologin.biz.impl.DeviceBiz;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;
import com.meituan.ssologin.retrofit.KNetObserver;
import com.meituan.ssologin.retrofit.RxHelper;
import com.meituan.ssologin.view.api.IDeviceView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;

/**
 * 设备管理相关 Presenter
 */

public class DevicePresenter extends BasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public IDeviceView view;
    public IDeviceBiz deviceBiz;

    public DevicePresenter(IDeviceView view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 4069133)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 4069133);
            return;
        }
        this.view = view;
        deviceBiz = new DeviceBiz();
    }

    //加载设备列表
    public void loadDevices(String ssoid) {
        if (PatchProxy.isSupport(new Object[]{ssoid}, this, changeQuickRedirect, 4680335)) {
            PatchProxy.accessDispatch(new Object[]{ssoid}, this, changeQuickRedirect, 4680335);
            return;
        }
        deviceBiz.queryDevices(ssoid)
                .compose(RxHelper.<DeviceBaseResponse>singleModeThread(view))
                .filter(createUnauthorizedFilter(view))
                .subscribe(new KNetObserver<DeviceBaseResponse>() {
            @Override
            public void onResult(DeviceBaseResponse response) {
                handleDeviceList((DeviceBaseResponse<DeviceListResponse>) response);
            }

            @Override
            public void onFailure(String error) {
                // Transport errors are shown with code -1 and the raw error text.
                view.showLoadError(-1, error);
            }

            @Override
            public void onStart(Disposable disposable) {
                disposables.add(disposable);
            }

            private void handleDeviceList(DeviceBaseResponse<DeviceListResponse> response) {
                // On success the devices come from data; on failure the code and message come from
                // the error object, not from data.
                if (response.getStatus() == 200) {

                    view.showDevices(response.getData().getDevices());
                } else {
                    view.showLoadError(response.getError().getCode(), response.getError().getMessage());
                }
            }
        });
    }

    /**
     * Built fresh for each request around the given view. Returning false removes the item from
     * the stream, so a 401 never reaches the observer.
     */
    private Predicate<DeviceBaseResponse> createUnauthorizedFilter(final IDeviceView view) {

        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 7721120)) {
            return (Predicate<DeviceBaseResponse>) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 7721120);
        }
        return new Predicate<DeviceBaseResponse>() {
            @Override
            public boolean test(DeviceBaseResponse deviceBaseResponse) throws Exception {
                // For example, status 401 calls view.reload() and yields false, while 200 or 500
                // yields true and passes on.
                if (deviceBaseResponse.getStatus() == 401) {
                    view.reload();
                    return false;
                } else {
                    return true;
                }

            }
        };
    }

    //删除设备
    public void deleteDevice(String ssoid, final String uuid) {
        if (PatchProxy.isSupport(new Object[]{ssoid, uuid}, this, changeQuickRedirect, 6285041)) {
            PatchProxy.accessDispatch(new Object[]{ssoid, uuid}, this, changeQuickRedirect, 6285041);
            return;
        }
        // uuid is final so the observer can tell the view which device was removed.
        deviceBiz.deleteDevice(ssoid, uuid)
                .compose(RxHelper.<DeviceBaseResponse>singleModeThread(view))
                .filter(createUnauthorizedFilter(view))
                .subscribe(new KNetObserver<DeviceBaseResponse>() {
            @Override
            public void onResult(DeviceBaseResponse response) {
                handleDeleteResponse(response);
            }

            @Override
            public void onFailure(String error) {
                view.onDeleteError(-1, error);
            }

            @Override
            public void onStart(Disposable disposable) {
                disposables.add(disposable);
            }

            private void handleDeleteResponse(DeviceBaseResponse<DeleteDeviceResponse> response) {
                if (response.getStatus() == 200) {
                    view.onDeleteSuccess(uuid);
                } else {
                    // Unlike loadDevices, the failure message here is read from data, and the
                    // status is used as the code.
                    view.onDeleteError(response.getStatus(), response.getData().getMsg());
                }
            }
        });
    }
}
