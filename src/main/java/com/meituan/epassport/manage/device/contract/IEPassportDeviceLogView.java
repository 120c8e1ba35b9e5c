package com.meituan.epassport.manage.device.contract;

import com.meituan.epassport.base.ui.IView;
import com.meituan.epassport.manage.device.model.DeviceLogInfo;

/** The login log screen: a page of logins. */
public interface IEPassportDeviceLogView extends IView {

    void onLoginLogsLoaded(DeviceLogInfo data);

    void onLoadFailed(Throwable throwable);
}
