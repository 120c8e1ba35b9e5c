package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/**
 * Gets the failure of a passport request: a server error (isApiError true) or a network one
 * (code -1). Answering false keeps the handler from showing its own message.
 */
public interface FailedCallbacks {
    boolean onFailed(ApiException exception, boolean isApiError);
}
