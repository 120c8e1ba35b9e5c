/*
 * Wraps a Volley request whose parsed result is a Response<T>, keeping the URL, params, headers,
 * listener and target class given at construction. A caller builds a concrete subclass, which
 * supplies the RequestQueue and the parsing step that Volley's abstract Request requires, then
 * calls submit to log the URL and enqueue it. Volley later hands the parsed Response to
 * deliverResponse, which forwards it to the listener, while failures go to the error listener
 * passed to the Volley base constructor.
 */
package com.sankuai.meituan.mtnetwork.request.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.request.builder.RequestBuilder;
import com.sankuai.meituan.mtnetwork.response.Response;
import com.sankuai.meituan.mtnetwork.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class VolleyRequest<T> extends Request<Response<T>> implements BaseRequest {
    public String mUrl;
    public Map<String, String> mParams;
    public Map<String, String> mHeaders;
    public com.android.volley.Response.Listener<Response<T>> mListener;
    public Class<T> mResponseClass;
    public RequestBuilder mRequestBuilder;

    public VolleyRequest(int method, String url, Map<String, String> headers, Map<String, String> params, com.android.volley.Response.Listener<Response<T>> listener,
                            com.android.volley.Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, errorListener);
        mUrl = url;
        mParams = params;
        mHeaders = headers;
        mListener = listener;
        mResponseClass = responseClass;
        // Each attempt gets a 20000 ms timeout and zero retries, so a request that times out fails
        // at once instead of being resent.
        setRetryPolicy(new DefaultRetryPolicy(
                20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    @Override
    public void deliverResponse(Response<T> response) {
        // A null listener is allowed; the parsed result is then silently dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    public abstract RequestQueue getRequestQueue();

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // A null or empty map yields a fresh empty HashMap so Volley never receives null;
        // otherwise the caller's own map is returned.
        if (CollectionUtils.isEmpty(mParams)) {
            return new HashMap<>();
        }
        return mParams;
    }

    @Override
    public Map<String, String> getHeaders() {
        if (CollectionUtils.isEmpty(mHeaders)) {
            return new HashMap<>();
        }
        return mHeaders;
    }

    @Override
    public void submit() {
        MTNetwork.getLogger().write("request url:" + getUrl());
        getRequestQueue().add(this);
    }

    @Override
    public void setNeedCache(boolean needCache) {
        setShouldCache(needCache);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void setCancelTag(String tag) {
        // Volley's RequestQueue.cancelAll(tag) uses this tag to cancel every pending request that
        // carries it.
        super.setTag(tag);
    }

    @Override
    public String getUrl() {
        return super.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mUrl;
    }

    public Class<T> getResponseClass() {
        return mResponseClass;
    }

    @Override
    public void setRequestBuilder(RequestBuilder requestBuilder) {
        this.mRequestBuilder = requestBuilder;
    }

    /**
     * Hands out a clone so callers can change the builder without touching the one stored by
     * setRequestBuilder.
     */
    public RequestBuilder getRequestBuilder() throws CloneNotSupportedException {
        return (RequestBuilder) this.mRequestBuilder.clone();
    }
}
