package com.meituan.android.paycommon.lib.webview;

import com.dianping.titans.js.jshandler.BaseJsHandler;

/**
 * Base of the pay pages' bridge methods: a failed call answers the page with a pay error code.
 */
public class PayBaseJSHandler extends BaseJsHandler {
    /** The code of a pay bridge call that could not be done. */
    public static final int PAY_ERROR_CODE = -1;

    public void jsCallbackPayError() {
        jsCallbackError(PAY_ERROR_CODE, "");
    }

    public void jsCallbackPayError(String message) {
        jsCallbackError(PAY_ERROR_CODE, message);
    }

    public void jsCallbackPayError(int code) {
        jsCallbackError(code, "");
    }
}
