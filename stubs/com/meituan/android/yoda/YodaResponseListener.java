/* Stand-in for the risk-verification SDK's result listener: the caller of a verification learns
 * its response code, a cancel or an error. */
package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

public interface YodaResponseListener {
    void onYodaResponse(String requestCode, String responseCode);

    void onCancel(String requestCode);

    void onError(String requestCode, Error error);
}
