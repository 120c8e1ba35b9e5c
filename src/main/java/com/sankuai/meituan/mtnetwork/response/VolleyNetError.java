/*
 * Turns a Volley failure into a NetError by testing the error's class against a fixed sequence of
 * checks, where the first match sets a numeric type and a localized message.
 */
package com.sankuai.meituan.mtnetwork.response;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.R;
import com.sankuai.meituan.mtnetwork.request.volley.HtmlError;

public class VolleyNetError extends NetError {

    public VolleyNetError() {
    }

    public VolleyNetError(int code, String msg, String original) {
        super(code, msg, original);
    }

    public VolleyNetError(VolleyError error) {
        // Delegates with a null trace id, so the resulting error carries no trace.
        this(error, null);
    }

    public VolleyNetError(VolleyError volleyError, String traceId) {
        // The checks run in this order and the first match wins: type 3 is network, 2 server, 4
        // parse, 7 HTML, 6 timeout and 0 anything else.
        if (isNetworkError(volleyError)) {
            type = 3;
            msg = MTNetwork.getContext().getString(R.string.NO_INTERNET_CONNECTION);
        } else if (isServerError(volleyError)) {
            type = 2;
            NetworkResponse response = volleyError.networkResponse;
            if (response != null) {
                // Without a response, code keeps whatever value it already held, and that value is
                // still formatted into the message below.
                code = response.statusCode;
            }
            msg = MTNetwork.getContext().getString(R.string.SERVER_PROBLEM, code);
        } else if (isParseError(volleyError)) {
            type = 4;
            msg = MTNetwork.getContext().getString(R.string.PARSE_ERROR);
        } else if (isHtmlError(volleyError)) {
            type = 7;
            msg = MTNetwork.getContext().getString(R.string.WIFI_NOT_LOGIN_ERROR);
        } else if (isTimeoutError(volleyError)) {
            type = 6;
            msg = MTNetwork.getContext().getString(R.string.TIME_OUT_ERROR);
        } else {
            type = 0;
            msg = MTNetwork.getContext().getString(R.string.GENERIC_ERROR);
            // Only this fallback branch keeps the underlying error's own text, in detail.
            detail = volleyError.getLocalizedMessage();
        }
        // Set after the branch chosen, whichever it is, so every error kind keeps the trace id.
        this.traceId = traceId;
    }

    private static boolean isNetworkError(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    private static boolean isServerError(Object error) {
        // Authentication failures are grouped with server errors and so get type 2.
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    private static boolean isParseError(Object error) {
        return (error instanceof ParseError);
    }

    private static boolean isHtmlError(Object error) {
        return (error instanceof HtmlError);
    }

    private static boolean isTimeoutError(Object error) {
        return (error instanceof TimeoutError);
    }

}
