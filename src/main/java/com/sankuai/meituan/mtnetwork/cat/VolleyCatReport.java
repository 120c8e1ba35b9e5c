/*
 * Turns Volley request outcomes into CatReport records. Failures are tagged with a negative code
 * chosen from the exception type, and completed responses carry their status, size and network
 * time. Both paths stamp the report with the current time and send it at once through
 * CatReport.report.
 */
package com.sankuai.meituan.mtnetwork.cat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.sankuai.meituan.mtnetwork.MTNetwork;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;

import org.apache.http.ParseException;
import org.json.JSONException;

public class VolleyCatReport {

    /**
     * The response is optional here; without it, bytes and cost stay 0. The request must not be
     * null, since its URL is read.
     */
    public static void reportError(Request request, Throwable t, int type, NetworkResponse response) {
        long timestamp = System.currentTimeMillis();
        int bytes = 0;
        int costMs = 0;
        if (response != null) {
            bytes = (null == response.data) ? 0 : response.data.length;
            costMs = (int) response.networkTimeMs;
        }
        new CatReport.CatReportBuilder()
                .setTimestamp(timestamp)
                .setUrl(request.getUrl())
                .setStatus(mapExceptionToCode(t))
                .setType(type)
                .setBytes(bytes)
                .setCostMs(costMs)
                .build()
                .report();
    }

    public static void reportResponse(Request request, int type, int status, NetworkResponse response) {
        long timestamp = System.currentTimeMillis();
        // Unlike reportError, this method needs a non-null response, because its fields are read
        // without a check.
        int costMs = (int) response.networkTimeMs;
        int bytes = (null == response.data) ? 0 : response.data.length;
        // responses slower than 25 s are reported as a timeout
        if (response.networkTimeMs > 25 * 1000) {
            status = -700;
        } else {
            status = MTNetwork.getCatConfig().mapStatusCode(status);
        }
        new CatReport.CatReportBuilder()
                .setTimestamp(timestamp)
                .setUrl(request.getUrl())
                .setStatus(status)
                .setType(type)
                .setBytes(bytes)
                .setCostMs(costMs)
                .build()
                .report();
    }

    /**
     * Checks run top to bottom and the first match wins, so subclasses must stay ahead of their
     * parents. Volley's NoConnectionError extends NetworkError and must come first to yield -100,
     * and MalformedURLException and UnsupportedEncodingException extend IOException. A null
     * throwable gives 0 and an unmatched one gives -599; either way the code then passes through
     * CatConfig.mapErrorCode.
     */
    private static int mapExceptionToCode(Throwable t) {
        int exceptionCode = 0;
        if (null != t) {
            if (t instanceof NoConnectionError) {
                exceptionCode = -100;
            } else if (t instanceof ServerError) {
                exceptionCode = -500;
            } else if (t instanceof ParseError) {
                exceptionCode = -997;
            } else if (t instanceof TimeoutError) {
                exceptionCode = -608;
            } else if (t instanceof NetworkError) {
                exceptionCode = -500;
            } else if (t instanceof AuthFailureError) {
                exceptionCode = -604;
            } else if (t instanceof MalformedURLException) {
                exceptionCode = -505;
            } else if (t instanceof UnsupportedEncodingException) {
                exceptionCode = -599;
            } else if (t instanceof ParseException) {
                exceptionCode = -997;
            } else if (t instanceof JSONException) {
                exceptionCode = -997;
            } else if (t instanceof IOException) {
                exceptionCode = -500;
            } else {
                exceptionCode = -599;
            }
        }
        return MTNetwork.getCatConfig().mapErrorCode(exceptionCode, t);
    }
}
