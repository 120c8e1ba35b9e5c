/*
 * Reports a renewed ssoid with its tgc, or an error.
 */
package com.meituan.ssologin;

public interface OnRenewalSsoidListener {
    void onRenewalSuccess(String ssoid, String tgc);

    void onRenewalError(int errorCode, String message);
}
