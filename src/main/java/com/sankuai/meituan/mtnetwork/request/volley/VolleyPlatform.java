/*
 * Supplies the Volley transport. newRequest wraps a caller's InnerDataCallBack in Volley listeners
 * and returns an MTVolleyRequest. Two lazily built, process-wide queues carry the traffic: the
 * default queue is a standard Volley queue, and the shark queue runs on SharkStack with a disk
 * cache in a "shark" subdirectory of the cache dir. MTVolleyRequest.getRequestQueue picks between
 * the two static getters, and both read MTNetwork's context on first use.
 */
package com.sankuai.meituan.mtnetwork.request.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.request.Platform;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;
import com.sankuai.meituan.mtnetwork.response.VolleyNetError;
import com.sankuai.meituan.mtnetwork.response.callback.InnerDataCallBack;
import com.sankuai.meituan.mtnetwork.shark.SharkStack;

import java.io.File;
import java.util.Map;

public class VolleyPlatform extends Platform {

    /**
     * Both queues use double-checked locking on VolleyPlatform.class. volatile lets the unlocked
     * null check see a queue assigned by another thread.
     */
    public static volatile RequestQueue defaultQueue;

    public static volatile RequestQueue sharkQueue;

    public static RequestQueue getDefaultQueue() {
        if (defaultQueue != null) {
            return defaultQueue;
        }
        synchronized (VolleyPlatform.class) {
            if (defaultQueue == null) {
                defaultQueue = Volley.newRequestQueue(MTNetwork.getContext());
                defaultQueue.start();
            }
        }
        return defaultQueue;
    }

    public static RequestQueue getSharkQueue() {
        // This runs on every call, before the cached-queue check, so the shark config is
        // initialized even when the queue already exists.
        if (!MTNetwork.getSharkConfig().isInitialized()) {
            MTNetwork.getSharkConfig().init();
        }
        if (sharkQueue != null) {
            return sharkQueue;
        }
        synchronized (VolleyPlatform.class) {
            if (sharkQueue == null) {
                File cacheDir = new File(MTNetwork.getContext().getCacheDir(), "shark");
                BasicNetwork network = new BasicNetwork(new SharkStack(MTNetwork.getContext()));
                // 10 * 1024 * 1024 gives a 10,485,760-byte cache limit.
                sharkQueue = new RequestQueue(new DiskBasedCache(cacheDir, 10 * 1024 * 1024), network);
                sharkQueue.start();
            }
        }
        return sharkQueue;
    }

    @Override
    public <T extends BaseResponse> BaseRequest newRequest(int method, String url, Map<String, String> headers
            , Map<String, String> params, byte[] body, final InnerDataCallBack<T> dataCallBack, Class<T> tClass) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyNetError backError;
                // A JsonParseError passes the server code, message and raw body to VolleyNetError.
                // Any other error, including HtmlError and the rewrapped network error, is wrapped
                // whole.
                if (error instanceof JsonParseError) {
                    JsonParseError jErr = (JsonParseError) error;
                    backError = new VolleyNetError(jErr.code, jErr.msg, jErr.original);
                } else {
                    backError = new VolleyNetError(error);
                }
                // A null callback is allowed; results are then dropped.
                if (dataCallBack != null) dataCallBack.onError(backError);
            }
        };
        Response.Listener<com.sankuai.meituan.mtnetwork.response.Response<T>> listener = new Response.Listener<com.sankuai.meituan.mtnetwork.response.Response<T>>() {
            @Override
            public void onResponse(com.sankuai.meituan.mtnetwork.response.Response<T> volleyResponse) {
                if (dataCallBack != null) dataCallBack.onResponse(volleyResponse);
            }
        };
        // The caller's method code is translated to Volley's constants before the request is
        // built.
        return new MTVolleyRequest<>(toNetworkMethod(method), url, headers, params, body, listener, errorListener, tClass);
    }


    // Unknown methods fall back to POST.
    private int toNetworkMethod(int httpMethod) {
        // Codes 0 to 3 map to GET, POST, PUT and DELETE; for example, 2 gives PUT, while 7 matches
        // no case and keeps POST.
        int method = Request.Method.POST;
        switch (httpMethod) {
            case 0:
                method = Request.Method.GET;
                break;
            case 1:
                method = Request.Method.POST;
                break;
            case 2:
                method = Request.Method.PUT;
                break;
            case 3:
                method = Request.Method.DELETE;
                break;
        }
        return method;
    }
}
