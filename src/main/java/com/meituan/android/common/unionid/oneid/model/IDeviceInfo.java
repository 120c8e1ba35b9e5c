/*
 * Contract for any device description that can present itself as a JSON object.
 */
package com.meituan.android.common.unionid.oneid.model;

import org.json.JSONObject;

public interface IDeviceInfo {

    /** 设备信息转成JSON对象 */
    JSONObject toJsonObject();

}
