/*
 * Callback that ReportPushTokenManager.reportPushToken invokes through onTokenReady.
 */
package com.meituan.banma.errand.common.utility;

public interface ReportTokenListener {
    void onTokenReady();
}
