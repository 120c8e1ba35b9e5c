/* Stand-in for the shadow-report SDK's user callback (not served): the values each report carries. */
package com.meituan.mtshadow;

public interface UserInfoCallback {
    String getCityId();

    String getBusiniessId();

    String getUserId();
}
