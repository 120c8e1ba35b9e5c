/*
 * Token-refresh callbacks that return false by default. onRefreshSuccess and onRefreshFailed
 * forward to onTokenRefreshed and onTokenRefreshError, so overriding the latter pair also covers
 * calls made through the former.
 */
package com.meituan.epassport.base.plugins.callbacks;

import com.meituan.epassport.base.network.model.RefreshToken;

public class EPassportTokenRefreshHook {
    public boolean onTokenRefreshStart(){
        return false;
    }

    public boolean onTokenRefreshed(RefreshToken refreshToken) {
        return false;
    }

    public boolean onTokenRefreshError(Throwable throwable) {
        return false;
    }

    public boolean onRefreshSkipped() {
        return false;
    }

    public boolean onRefreshSuccess(RefreshToken refreshToken) {
        return onTokenRefreshed(refreshToken);
    }

    public boolean onRefreshFailed(Throwable throwable) {
        return onTokenRefreshError(throwable);
    }
}
