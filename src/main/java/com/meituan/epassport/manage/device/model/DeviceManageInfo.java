/*
 * A serializable page of the devices that the account is logged in on, marked @Keep so that
 * shrinking keeps the classes and fields. total counts across all pages, while loginDevices holds
 * only this page, so the two can differ. Each entry is read through getters only, and its uuid
 * tells it apart from the others.
 */
package com.meituan.epassport.manage.device.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/** One page of the devices that the account is logged in on, and how many there are in all. */
@Keep
public class DeviceManageInfo implements Serializable {
    /**
     * This is not loginDevices.size(). With 23 devices and a page size of 10, total is 23 while
     * each page holds at most 10 entries.
     */
    public int total;
    public List<loginDeviceInfo> loginDevices;

    public int getTotal() {
        return total;
    }

    public List<loginDeviceInfo> getLoginDevices() {
        return loginDevices;
    }

    /** A logged-in device; type 1 is a phone. */
    @Keep
    public static class loginDeviceInfo implements Serializable {
        public String uuid;
        public String deviceModel;
        public String platform;
        public int deviceType;
        public String loginTime;
        public long loginTimestamp;
        /**
         * Like every field of the entry, this has no setter, so after parsing only direct writes
         * to the field change it.
         */
        public boolean currentDevice;

        public String getUuid() {
            return uuid;
        }

        public String getDeviceModel() {
            return deviceModel;
        }

        public String getPlatform() {
            return platform;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public long getLoginTimestamp() {
            return loginTimestamp;
        }

        public boolean isCurrentDevice() {
            return currentDevice;
        }
    }
}
