/*
 * A serializable page of login records as the response delivers them, marked @Keep so that code
 * shrinking keeps both classes and their fields. The outer class only wraps the list. Each entry
 * records the device, how it logged in and when, and carries one flag, showDate, that can change
 * after parsing.
 */
package com.meituan.epassport.manage.device.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/** One page of the account's logins, newest first. */
@Keep
public class DeviceLogInfo implements Serializable {
    /**
     * Java leaves this field null until it is filled, so a page with no logins may show up as null
     * rather than as an empty list.
     */
    public List<loginLogInfo> loginLogs;

    public List<loginLogInfo> getLoginLogs() {
        return loginLogs;
    }

    /** A login: on which device, how, and when (the day shows once above that day's first login). */
    @Keep
    public static class loginLogInfo implements Serializable {
        public String deviceModel;
        public int deviceType;
        public String loginType;
        public String lastLoginDay;
        public String lastLoginTime;
        /**
         * This is the only numeric time field; lastLoginDay and lastLoginTime are strings that
         * arrive already formatted.
         */
        public long loginTimestamp;
        /**
         * This is the only field with a setter, so the screen can mark which rows start a new day
         * after the page is parsed.
         */
        public boolean showDate;

        public String getDeviceModel() {
            return deviceModel;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getLastLoginDay() {
            return lastLoginDay;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        public long getLoginTimestamp() {
            return loginTimestamp;
        }

        public boolean isShowDate() {
            return showDate;
        }

        public void setShowDate(boolean showDate) {
            this.showDate = showDate;
        }
    }
}
