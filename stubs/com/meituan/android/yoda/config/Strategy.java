/* Stand-in for the risk-verification SDK's error strategy: which errors end the verification (the
 * server no longer knows it) and which mean the request did not get through. */
package com.meituan.android.yoda.config;

import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.retrofit.Error;

public final class Strategy {
    /** The server's code of a verification it does not know (any more). */
    public static final int ERROR_UNKNOWN_REQUEST = 121004;

    private Strategy() {
    }

    public static boolean shouldFinish(int code) {
        return code == ERROR_UNKNOWN_REQUEST;
    }

    public static boolean isNetworkError(Error error) {
        return error != null && error.code == NetworkHelper.ERROR_NETWORK;
    }
}
