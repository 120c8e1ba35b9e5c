/*
 * Gson reads the device service's data into this list of trusted devices, each with its id, name,
 * type, login place and login time; DeviceBaseResponse wraps it with a status and an error.
 */
package com.meituan.ssologin.entity.response;

import java.util.List;

/** The devices that the account trusts. */
public class DeviceListResponse {
    /**
     * Null when the JSON has no devices field, since Gson leaves a missing field at its default.
     */
    public List<DeviceInfo> devices;

    public List<DeviceInfo> getDevices() {
        return devices;
    }

    public static class DeviceInfo {
        public String deviceId;
        public String deviceName;
        public String deviceType;
        public String loginPlace;
        public long loginTime;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getLoginPlace() {
            return loginPlace;
        }

        public long getLoginTime() {
            return loginTime;
        }
    }
}
