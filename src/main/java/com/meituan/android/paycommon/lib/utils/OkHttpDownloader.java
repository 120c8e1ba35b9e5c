/*
 * Implements the picasso DownloadInterface by sending asynchronous GET requests through one
 * OkHttpClient and turning OkHttp results into JSResponse objects. download copies the request's
 * header map into OkHttp Headers, builds the request from its URL and enqueues it with an
 * OkHttpCallback that holds the original JSRequest and DownloadCallback. That callback answers on
 * an OkHttp dispatcher thread. It calls onFailed for transport errors, non-2xx responses, missing
 * bodies and read failures, and otherwise calls onFinished with the whole body as bytes.
 */
package com.meituan.android.paycommon.lib.utils;

import com.dianping.picasso.network.DownloadCallback;
import com.dianping.picasso.network.DownloadInterface;
import com.dianping.picasso.network.JSRequest;
import com.dianping.picasso.network.JSResponse;
import com.meituan.android.paybase.common.analyse.AnalyseUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpDownloader implements DownloadInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One client per downloader, created in the constructor unless the call is dispatched.
     */
    public OkHttpClient client;

    public OkHttpDownloader() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "06997686d1dd76d82f48ba56f4ad8308", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "06997686d1dd76d82f48ba56f4ad8308");
        } else {
            this.client = new OkHttpClient();
        }
    }

    @Override // com.dianping.picasso.network.DownloadInterface
    public void download(JSRequest request, DownloadCallback callback) {
        Object[] args = {request, callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2050773ad23834b2abf97fcf8a9d26e9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "2050773ad23834b2abf97fcf8a9d26e9");
            return;
        }
        Headers.Builder builder = new Headers.Builder();
        // request.headers must not be null. Headers.Builder.add rejects a null name or value, so
        // every map entry needs both.
        for (String name : request.headers.keySet()) {
            builder.add(name, request.headers.get(name));
        }
        // enqueue returns at once and the outcome arrives later through OkHttpCallback. The Call
        // is not kept, so there is nothing here to cancel.
        this.client.newCall(new Request.Builder().url(request.url).headers(builder.build()).build()).enqueue(new OkHttpCallback(request, callback));
    }

    @Override // com.dianping.picasso.network.DownloadInterface
    public boolean cancel(JSRequest request) {
        // Always returns false because no in-flight call is tracked.
        return false;
    }

    /**
     * Bridges OkHttp's Callback to DownloadCallback. It keeps the original JSRequest so each reply
     * is reported against the request that caused it.
     */
    static class OkHttpCallback implements Callback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public DownloadCallback callback;
        public JSRequest request;

        public OkHttpCallback(JSRequest request, DownloadCallback callback) {
            Object[] args = {request, callback};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "b7dcc0c106bf528f4855269dd2e270d2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "b7dcc0c106bf528f4855269dd2e270d2");
                return;
            }
            this.callback = callback;
            this.request = request;
        }

        @Override // okhttp3.Callback
        public void onFailure(Call call, IOException exception) {
            Object[] args = {call, exception};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "344960decf07b274109b773b13d7635d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "344960decf07b274109b773b13d7635d");
                return;
            }
            JSResponse jsResponse = new JSResponse();
            // getMessage can be null for some IOExceptions, in which case error is null.
            jsResponse.error = exception.getMessage();
            this.callback.onFailed(this.request, jsResponse);
        }

        @Override // okhttp3.Callback
        public void onResponse(Call call, Response response) {
            Object[] args = {call, response};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "c06b8de90b1965f4da0841cb5838639c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "c06b8de90b1965f4da0841cb5838639c");
                return;
            }
            JSResponse jsResponse = new JSResponse();
            ResponseBody body = response.body();
            // isSuccessful covers status codes 200 to 299. For example, a 404 with a body closes
            // the body and reports error "Not Success" without reading it.
            if (!response.isSuccessful() || body == null) {
                if (body != null) {
                    // Closing the unread body releases the underlying connection.
                    body.close();
                }
                jsResponse.error = "Not Success";
                this.callback.onFailed(this.request, jsResponse);
                return;
            }
            try {
                // bytes reads the whole body into memory and closes it. A read failure lands in
                // the catch below.
                jsResponse.result = body.bytes();
                this.callback.onFinished(this.request, jsResponse);
            } catch (Exception e) {
                // The catch also covers exceptions thrown by onFinished itself, so a callback can
                // receive onFinished followed by onFailed for the same request. The failure is
                // logged as an analytics event with its scene and message before onFailed is
                // called.
                AnalyseUtils.reportEvent("b_an74lgy8", new AnalyseUtils.MapBuilder().add("scene", "OkHttpCallback_onResponse").add("message", e.getMessage()).build());
                jsResponse.error = "Not Success:" + e.getMessage();
                this.callback.onFailed(this.request, jsResponse);
            }
        }
    }
}
