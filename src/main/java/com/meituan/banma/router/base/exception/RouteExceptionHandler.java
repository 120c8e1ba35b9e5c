package com.meituan.banma.router.base.exception;

import android.content.Context;

/**
 * page route jump exception handler
 */
public interface RouteExceptionHandler {

    /**
     * bizId is never empty here; it is "undefined" when none is known.
     */
    void handleException(Context context, int errorCode, String bizId, String protocol);

}
