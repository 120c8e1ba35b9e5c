package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.device.model.DeviceManageInfo;

/** The logged-in devices screen: a page of devices, and a device sent offline. */
public interface IEPassportDeviceManageView extends IView {

    void showDevices(DeviceManageInfo deviceManageInfo);

    void showLoadError(Throwable throwable);

    void onKickSuccess();

    void showKickError(Throwable throwable);
}
