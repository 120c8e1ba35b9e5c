/*
 * Volley request that parses JSON replies into a typed Response. When the candy config asks for
 * the original URL to be signed, its URL and headers also go through a lazily created
 * MTCandyPreprocessor. parseNetworkResponse decodes the body and remaps the "code" field through
 * the code config. It succeeds only for code 0; other outcomes become ParseError, JsonParseError
 * or HtmlError. Requests use the shark queue when mCanShark is set or the shark config enables the
 * URL, and only requests on neither path report to VolleyCatReport.
 */
package com.sankuai.meituan.mtnetwork.request.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.cat.VolleyCatReport;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;
import com.sankuai.meituan.mtnetwork.util.json.JsonUtil;

import java.net.URI;
import java.util.Map;

import org.json.JSONObject;

public class MTVolleyRequest<T extends BaseResponse> extends VolleyRequest<T> {

    public boolean mSharkPostFailOver = false;
    public boolean mSignature = true;
    public byte[] mBody;
    public MTCandyPreprocessor mCandyPreprocessor;
    public boolean mCanShark = false;

    public MTVolleyRequest(int method, String url, Map<String, String> headers, Map<String, String> params, byte[] body,
                           Response.Listener<com.sankuai.meituan.mtnetwork.response.Response<T>> listener,
                           Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, headers, params, listener, errorListener, responseClass);
        mBody = body;
    }

    /**
     * Returns the cached preprocessor if there is one. Otherwise it creates one only when
     * mRequestBuilder is set, mSignature is true and the config says the URL needs a signature.
     * Once created it is kept, so later turning mSignature off does not remove it.
     */
    private MTCandyPreprocessor getCandy(String url) {
        if (mCandyPreprocessor != null)
            return mCandyPreprocessor;
        if (mRequestBuilder == null)
            return null;
        if (mSignature && MTNetwork.getCandyConfig().needSignature(url)) {
            initCandyProcessor(url);
            return mCandyPreprocessor;
        }
        return null;
    }

    private void initCandyProcessor(String url) {
        mCandyPreprocessor = new MTCandyPreprocessor(this, url);
    }

    @Override
    public void setCancelTag(String cancelTag) {
        super.setCancelTag(cancelTag);
    }

    @Override
    public void setCanShark(boolean canShark) {
        this.mCanShark = canShark;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Whether to sign is decided on the original URL, while the unsigned fallback is
        // super.getUrl().
        MTCandyPreprocessor candy = getCandy(getOriginalUrl());
        if (candy == null) {
            return url;
        }
        try {
            // buildUri runs on every getUrl call, passing the same header map each time. Any
            // exception or null URI falls back to the unsigned URL.
            URI candyUri = mCandyPreprocessor.buildUri(MTNetwork.getContext());
            return candyUri != null ? candyUri.toASCIIString() : url;
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        MTCandyPreprocessor candy = getCandy(getOriginalUrl());
        if (candy != null) {
            Map<String, String> candy_headers = mCandyPreprocessor.getCandyHeaders();
            if (candy_headers != null) {
                // Candy headers overwrite parent headers that have the same names.
                headers.putAll(candy_headers);
            }
        }
        // Charset is set after the merge, so it replaces any candy header of that name.
        headers.put("Charset", "UTF-8");
        return headers;
    }

    @Override
    public void sharkPostFailOver(boolean sharkPostFailOver) {
        this.mSharkPostFailOver = sharkPostFailOver;
    }

    @Override
    public void setSignature(boolean signature) {
        this.mSignature = signature;
    }

    @Override
    public Response<com.sankuai.meituan.mtnetwork.response.Response<T>> parseNetworkResponse(NetworkResponse networkResponse) {
        String result = null;
        try {
            // The charset comes from the response's Content-Type header and defaults to UTF-8.
            result = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers, "UTF-8"));
            MTNetwork.getLogger().write(getOriginalUrl() + " @onResponse:" + result);
            JSONObject rawJson = new JSONObject(result);
            // A JSON object without "code" becomes a bare ParseError with no NetworkResponse
            // attached.
            if (!rawJson.has("code")) {
                if (checkEnableCatReport()) {
                    VolleyCatReport.reportError(this, null, getRequestBytes(), networkResponse);
                }
                return Response.error(new ParseError());
            }

            // The code config may remap the server code for this URL before the zero check, so a
            // remapped non-zero code is treated as success.
            int code = prechangeCode(rawJson.getInt("code"));
            if (code == 0) {
                com.sankuai.meituan.mtnetwork.response.Response<T> tResponse = null;
                Class<T> responseClass = getResponseClass();
                // A null responseClass or a failed mapping gives a null response, which becomes a
                // ParseError carrying the NetworkResponse.
                T response = responseClass != null ? JsonUtil.fromJson2(result, responseClass) : null;
                if (response == null) {
                    if (checkEnableCatReport()) {
                        VolleyCatReport.reportError(this, null, getRequestBytes(), networkResponse);
                    }
                    return Response.error(new ParseError(networkResponse));
                }
                // Stores the remapped code, 0 at this point, over whatever value the JSON mapping
                // set.
                response.code = code;
                if (checkEnableCatReport()) {
                    VolleyCatReport.reportResponse(this, getRequestBytes(), response.code, networkResponse);
                }
                tResponse = new com.sankuai.meituan.mtnetwork.response.Response<>(this, response, networkResponse.headers);
                tResponse.setTraceId(result);
                // The cache entry is derived from the response's HTTP cache headers.
                return Response.success(tResponse, HttpHeaderParser.parseCacheHeaders(networkResponse));
            } else {
                if (checkEnableCatReport()) {
                    VolleyCatReport.reportError(this, null, getRequestBytes(), networkResponse);
                }
                // For a non-zero code the body is read again as BaseResponse. The error then
                // carries the code as written in the JSON, not the remapped value. A null mapping
                // here throws and lands in the catch below.
                BaseResponse response = JsonUtil.fromJson2(result, BaseResponse.class);
                return Response.error(new JsonParseError(response.code, response.msg, result));
            }
        } catch (Throwable e) {
            if (checkEnableCatReport()) {
                VolleyCatReport.reportError(this, e, getRequestBytes(), networkResponse);
            }
            // Any throw, including a non-JSON body, ends here. A decoded body containing "<html>"
            // gives an HtmlError; anything else, including a body that failed to decode, gives a
            // ParseError wrapping the cause.
            if (!TextUtils.isEmpty(result) && result.contains("<html>")) {
                return Response.error(new HtmlError(e));
            } else {
                return Response.error(new ParseError(e));
            }
        }
    }

    private int prechangeCode(int code) {
        return MTNetwork.getCodeConfig().changeCode(code, getOriginalUrl());
    }

    /**
     * Body length used for reporting; a null body or an AuthFailureError counts as 0.
     */
    private int getRequestBytes() {
        int bodyLength = 0;
        try {
            bodyLength = getBody() != null ? getBody().length : 0;
            return bodyLength;
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return bodyLength;
    }

    @Override
    public VolleyError parseNetworkError(VolleyError volleyError) {
        if (checkEnableCatReport()) {
            VolleyCatReport.reportError(this, volleyError, getRequestBytes(), null);
        }
        // Builds a new VolleyError from a fixed Chinese retry prompt, a newline and the original's
        // localized message. The original NetworkResponse and cause are therefore not carried
        // over.
        return new VolleyError("加载数据失败，请稍后重试\n" + volleyError.getLocalizedMessage());
    }

    private boolean checkEnableCatReport() {
        // Reporting is on only for requests that getRequestQueue sends to the default queue.
        return !mCanShark && !MTNetwork.getSharkConfig().isEnabledFor(getOriginalUrl());
    }

    @Override
    public RequestQueue getRequestQueue() {
        if (mCanShark) {
            return VolleyPlatform.getSharkQueue();
        }
        if (MTNetwork.getSharkConfig().isEnabledFor(getOriginalUrl())) {
            return VolleyPlatform.getSharkQueue();
        }
        return VolleyPlatform.getDefaultQueue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (getMethod() == Request.Method.POST) {
            // Only a POST with a non-empty mBody uses it; every other method, and an empty or null
            // mBody, falls through to the parent's body.
            if (mBody != null && mBody.length > 0) {
                return mBody;
            }
        }
        return super.getBody();
    }

    public boolean isSharkPostFailOver() {
        return mSharkPostFailOver;
    }
}
