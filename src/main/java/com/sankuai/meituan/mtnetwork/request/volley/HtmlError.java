/*
 * Volley error type that MTVolleyRequest returns when parsing fails and the body text contains
 * "<html>". Each constructor only forwards to VolleyError's matching constructor.
 */
package com.sankuai.meituan.mtnetwork.request.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class HtmlError extends VolleyError {

    public HtmlError() {
        super();
    }

    public HtmlError(NetworkResponse response) {
        super(response);
    }

    public HtmlError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public HtmlError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }

    public HtmlError(Throwable cause) {
        super(cause);
    }
}
