/*
 * Answers a JS bridge request to verify the calling page. buildResult first checks the host of the
 * WebView's current URL against ValidDomainSet and, on a match, fills a success response at once.
 * Otherwise it parses the message data into CheckAuthentcationInput and hands it to
 * requestAuthentication. On a pool thread, requestAuthentication posts nonce, timestamp, url and
 * sign through CheckAuthorityAdapter and later fills a separate result from the callback.
 * respondWithError builds the code-1 response that each failure path uses, and the nested static
 * classes are the shapes mapped to and from JSON.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.MTNB;
import com.meituan.android.mtnb.basicBusiness.core.service.CheckAuthorityAdapter;
import com.meituan.android.mtnb.checkauth.ValidDomainSet;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * Check authentication
 */
public class CheckAuthenticationCommand extends JsAbstractWebviewCodeCommand {
    /**
     * Patch hook checked at the top of each method; while it is null, every method runs its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When the page host is in the whitelist, the result of pass checking is filled in directly.
     * Otherwise a signature check request is started and the result is reported as still checking.
     *
     * @param jsNativeCommandResult js native response data
     * @return null when the host passed directly, otherwise "checking..."
     */
    @Override
    protected Object buildResult(JsNativeCommandResult jsNativeCommandResult) {
        // If a redirect is installed and reports support for this method's index, its dispatched
        // value is returned and nothing below runs.
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, 3945)) {
            return PatchProxy.accessDispatch(new Object[]{jsNativeCommandResult}, this, changeQuickRedirect, false, 3945);
        }
        final JsNativeBridge bridge = getBridge();
        if (bridge != null) {
            final WebView webView = bridge.getWebView();
            if (webView != null) {
                final String url = webView.getUrl();
                Uri uri = null;
                // Any exception from parsing the URL, which may be null, is swallowed and leaves
                // uri null, so the code falls through to the signature check instead of failing.
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {

                }
                if (uri != null) {
                    final String host = uri.getHost();
                    // Only a non-empty host found in ValidDomainSet skips the server check; a URL
                    // with no host goes on to the request path.
                    if (!TextUtils.isEmpty(host) && ValidDomainSet.isValidDomain(host)) {
                        // success
                        jsNativeCommandResult.setCode(10);
                        // The direct pass builds the same shape the async path builds from the
                        // server's answer: code 0, message OK and success true.
                        final CheckAuthenticationResponse response = new CheckAuthenticationResponse();
                        final CheckAuthenticationData data = new CheckAuthenticationData();
                        data.setSuccess(true);
                        response.setCode(0);
                        response.setMessage("OK");
                        response.setData(data);
                        fillResult(jsNativeCommandResult, response);
                        return null;
                    }
                }
            }
        }
        try {
            // Gson maps the JSON keys nonceStr, timestamp, url and sign onto the input fields by
            // name; malformed JSON throws and is swallowed below, while empty or null data yields
            // null.
            CheckAuthentcationInput data = new Gson().fromJson(message.getData(), CheckAuthentcationInput.class);
            if (data != null) {
                // The request runs asynchronously, so code 12 is set as soon as it is queued, not
                // when it completes.
                requestAuthentication(data);
                // still checking, the handler does not answer for this code
                jsNativeCommandResult.setCode(12);
                return "checking...";
            }
        } catch (Exception ex) {

        }
        // Reached when the host check did not pass and the data was missing, null or unparsable;
        // for example, data of "" gives null from Gson and ends here with message "http execute
        // error: invalid input".
        jsNativeCommandResult.setCode(10);
        respondWithError(jsNativeCommandResult, "invalid input");
        return null;
    }

    /**
     * Queues the signature check on the MTNB thread pool, and the network call is enqueued from
     * there, so buildResult never waits. The answer goes into a new JsNativeCommandResult, not the
     * one buildResult was given, and is delivered through fillResult.
     */
    private void requestAuthentication(final CheckAuthentcationInput input) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{input}, this, changeQuickRedirect, false, 3946)) {
            PatchProxy.accessDispatchVoid(new Object[]{input}, this, changeQuickRedirect, false, 3946);
            return;
        }
        MTNB.ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (input != null) {
                    final JsNativeCommandResult result = new JsNativeCommandResult();
                    // Code 10 is set before the call, so every callback branch fills a result that
                    // already carries it.
                    result.setCode(10);
                    CheckAuthorityAdapter checkAuthorityAdapter = new CheckAuthorityAdapter();
                    Map<String, String> params = new HashMap<>();
                    params.put("noncestr", input.getNonceStr());
                    // timestamp is a primitive long, so a value absent from the JSON arrives as 0
                    // and is sent as "0"; the string fields may go into the map as null.
                    params.put("ts", String.valueOf(input.getTimestamp()));
                    params.put("url", input.getUrl());
                    params.put("sign", input.getSign());
                    checkAuthorityAdapter.checkAuthority(params).enqueue(new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {
                            // Only a successful HTTP status with a parsed body and non-null data
                            // yields an OK response. The server's success flag is copied as is, so
                            // a failed check still reports code 0 with success false.
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                final Result asyncResult = response.body();
                                if (asyncResult != null && asyncResult.data != null) {
                                    final CheckAuthenticationResponse response2 = new CheckAuthenticationResponse();
                                    final CheckAuthenticationData data = new CheckAuthenticationData();
                                    data.setSuccess(asyncResult.data.success);
                                    response2.setCode(0);
                                    response2.setMessage("OK");
                                    response2.setData(data);
                                    fillResult(result, response2);
                                    return;
                                }
                                // data missing: report an error to the JS side
                                respondWithError(result, "data null");
                            } else { // unsuccessful response or empty body
                                respondWithError(result, "data null");
                            }
                        }

                        // t.getMessage() may be null, in which case the message ends in "null"
                        // through string concatenation.
                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            // http Failure走这里
                            respondWithError(result, t.getMessage());
                        }
                    });
                }
            }
        });
    }

    /**
     * Each error path ends here with code 1, the "http execute error: " prefix and no data object,
     * even for the local "invalid input" case.
     */
    private void respondWithError(final JsNativeCommandResult result, final String errorMessage) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{result, errorMessage}, this, changeQuickRedirect, false, 3947)) {
            PatchProxy.accessDispatchVoid(new Object[]{result, errorMessage}, this, changeQuickRedirect, false, 3947);
            return;
        }
        CheckAuthenticationResponse response0 = new CheckAuthenticationResponse();
        response0.setCode(1);
        response0.setMessage("http execute error: " + errorMessage);
        fillResult(result, response0);
    }

    /**
     * Shape of the server body; only the nested data and its success flag are read.
     */
    public static class Result {
        CheckAuthenticationData data;
    }

    /**
     * Object passed to fillResult: code 0 with data on success, or code 1 with only a message on
     * error.
     */
    public static class CheckAuthenticationResponse {

        int code;
        String message;
        CheckAuthenticationData data;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setData(CheckAuthenticationData data) {
            this.data = data;
        }
    }


    public static class CheckAuthenticationData {

        boolean success;

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }

    /**
     * Input parsed from the bridge message; it has no setters, so its fields are filled only by
     * Gson.
     */
    public static class CheckAuthentcationInput {
        String nonceStr;
        long timestamp;
        String url;
        String sign;

        public String getNonceStr() {
            return nonceStr;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getUrl() {
            return url;
        }

        public String getSign() {
            return sign;
        }
    }
}
