package com.meituan.ssologin.view.api;

import com.meituan.ssologin.entity.response.DeviceListResponse;

import java.util.List;

/** The trusted devices screen. */
public interface IDeviceView extends IBaseView {
    void showDevices(List<DeviceListResponse.DeviceInfo> deviceInfoList);

    void showLoadError(int errCode, String msg);

    void onDeleteSuccess(String deviceId);

    void onDeleteError(int errCode, String msg);

    /** Signs in again (the session ended) and loads the list anew. */
    void reload();
}
