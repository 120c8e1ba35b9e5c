/*
 * Lists and deletes an account's devices through getBackupService(), implementing IDeviceBiz. Both
 * calls identify the account the same way: the ssoId is appended to a fixed prefix ending in "=",
 * giving one name=value string.
 */
package com.meituan.ssologin.biz.impl;

import com.meituan.ssologin.biz.api.BaseBiz;
import com.meituan.ssologin.biz.api.IDeviceBiz;
import com.meituan.ssologin.entity.response.DeleteDeviceResponse;
import com.meituan.ssologin.entity.response.DeviceBaseResponse;
import com.meituan.ssologin.entity.response.DeviceListResponse;

import io.reactivex.Observable;

/**
 * 设备管理相关接口的Biz层
 */
public class DeviceBiz extends BaseBiz implements IDeviceBiz {

    /**
     * 查询设备列表
     *
     * @param ssoId 账户ID
     * @return 设备列表获取结果
     */
    @Override
    public Observable<DeviceBaseResponse<DeviceListResponse>> queryDevices(String ssoId) {

        // With ssoId "42", the argument is the prefix followed directly by "42". A null ssoId is
        // concatenated as the text "null".
        return getBackupService().queryDevices("com.sankuai.it.iam.iamdc_ssoid=" + ssoId);
    }

    /**
     * 删除设备
     *
     * @param ssoId 账户ID
     * @param devId 为设备列表返回的加密后的devId
     * @return 设备删除结果
     */
    @Override
    public Observable<DeviceBaseResponse<DeleteDeviceResponse>> deleteDevice(String ssoId,
                                                                              String devId) {

        // Builds the same ssoId string as queryDevices. devId is passed through exactly as the
        // device list returned it, without decoding.
        return getBackupService().deleteDevice("com.sankuai.it.iam.iamdc_ssoid=" + ssoId, devId);
    }
}
