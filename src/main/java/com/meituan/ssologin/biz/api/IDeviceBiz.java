/*
 * Declares reactive calls that list the devices tied to a tgc and delete one by its device code,
 * each wrapped in DeviceBaseResponse.
 */
package com.meituan.ssologin.biz.api;

import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

import io.reactivex.Observable;

public interface IDeviceBiz {
    Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices(String tgc);

    Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(String tgc, String deviceCode);
}
