/*
 * Holds one shared ResponseErrorHandler reached through getInstance, whose handleErrorCode returns
 * false for any code and message.
 */
package com.meituan.banma.paotui.net.legworkc.response;

import com.meituan.robust.ChangeQuickRedirect;

public class ResponseErrorHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ResponseErrorHandler() {
    }

    public static ResponseErrorHandler getInstance() {
        return Singleton.INSTANCE;
    }

    public boolean handleErrorCode(int code, String message) {
        if (code != 10000) {
            return false;
        }
        return false;
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which is when INSTANCE is
     * created.
     */
    private static class Singleton {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ResponseErrorHandler INSTANCE = new ResponseErrorHandler();
    }
}
