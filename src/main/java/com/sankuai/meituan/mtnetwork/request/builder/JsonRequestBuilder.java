/*
 * Turns the builder's state into a request and routes the outcome back to the user callback. build
 * runs the parameter hooks, assembles the URL and asks the configured Platform for a BaseRequest,
 * passing an inner callback and the response class read from the subclass's generic type. It then
 * copies the flags across and passes the request through the interceptors. On completion, the
 * inner callback first passes the raw Response through the interceptors, then checks isSuccess and
 * calls notifySuccess or notifyError, which deliver on the thread that callbackMode selects.
 */
package com.sankuai.meituan.mtnetwork.request.builder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtnetwork.Intercept.Interceptor;
import com.sankuai.meituan.mtnetwork.Intercept.MTInterceptorChain;
import com.sankuai.meituan.mtnetwork.MTNetwork;
import com.sankuai.meituan.mtnetwork.request.BaseRequest;
import com.sankuai.meituan.mtnetwork.request.Request;
import com.sankuai.meituan.mtnetwork.response.BaseResponse;
import com.sankuai.meituan.mtnetwork.response.NetError;
import com.sankuai.meituan.mtnetwork.response.Response;
import com.sankuai.meituan.mtnetwork.response.callback.DataCallBack2;
import com.sankuai.meituan.mtnetwork.response.callback.InnerDataCallBack;
import com.sankuai.meituan.mtnetwork.util.CollectionUtils;
import com.sankuai.meituan.mtnetwork.util.UrlUtils;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class JsonRequestBuilder<T extends BaseResponse> extends BaseRequestBuilder<T> {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Replaced on every request or response pass by a new chain starting at index 0, so it holds
   * only the latest one.
   */
  public Interceptor.Chain interceptorChain;

    @Override
    public Request build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3889631)) {
            return (Request) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3889631);
        }
        // One builder yields one request; to build again, use clone, which clears request.
        if (this.request != null) {
            throw new RuntimeException("build can only be create once");
        }
        // Order matters here: checkParams may add entries (BaseMTRequestBuilder merges headers
        // into bodyParams), and removeNullParams then drops null values before the maps are
        // copied.
        checkParams(bodyParams);

        removeNullParams();

        addHeaders(headers);

        addQueryParams(queryParams);

        // With no query parameters, joinUrl combines the base URL and API name; otherwise buildUrl
        // receives queryParams as well.
        String url = CollectionUtils.isEmpty(queryParams) ? UrlUtils.joinUrl(getUrl2(), getApiName()) : UrlUtils.buildUrl(getUrl2(), getApiName(), queryParams);
        // Copies are handed to the request so it does not share the builder's maps.
        HashMap<String, String> mHeaders = new HashMap<>();
        mHeaders.putAll(headers);
        HashMap<String, String> mParams = new HashMap<>();
        mParams.putAll(bodyParams);
        request = MTNetwork.getHttpConfig().getPlatform().newRequest(httpMethod,
                url, mHeaders, mParams, getBody(), createInnerCallBack(), getResponseClass());
        // The request keeps a reference back to this builder.
        request.setRequestBuilder(this);
        request.setNeedCache(needCache);
        request.setCancelTag(cancelTag);
        request.setCanShark(canShark());
        request.setSignature(needsSignature());
        request.sharkPostFailOver(shouldFailOverPost());

        // Interceptors see the fully configured request before it is returned. An IOException from
        // them is only printed, and the request is still returned.
        interceptRequest(request);
        return request;
    }

    private void interceptRequest(BaseRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 422681)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 422681);
            return;
        }
        List<Interceptor> interceptors = MTNetwork.getInterceptors();
        if (!CollectionUtils.isEmpty(interceptors)) {
            interceptorChain = new MTInterceptorChain(interceptors, 0);
            try {
                interceptorChain.proceedRequest(request);
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
    }

    private void interceptResponse(com.sankuai.meituan.mtnetwork.response.Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 12415648)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 12415648);
            return;
        }
        List<Interceptor> interceptors = MTNetwork.getInterceptors();
        if (!CollectionUtils.isEmpty(interceptors)) {
            interceptorChain = new MTInterceptorChain(interceptors, 0);
            try {
                interceptorChain.proceedResponse(response);
            }catch (IOException ex){
                ex.printStackTrace();
            }
        }
    }

    private void notifyError(final NetError error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, 74599)) {
            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, 74599);
            return;
        }
        // With no callback, the error is dropped.
        if (callback == null) {
            return;
        }
        // Mode 0 discards the result, 1 posts to the main thread, 2 runs on the background
        // executor and 3 calls directly on the current thread. Any other value behaves like 0.
        switch (callbackMode) {
            case 0:
                break;
            case 1:
                // callback is read when the task runs, not when it is posted.
                MTNetwork.getThreadManager().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a DataCallBack2 receives the NetError; a plain DataCallBack gets
                        // onResponse(null) and must treat null as failure.
                        if (callback instanceof DataCallBack2) {
                            ((DataCallBack2<T>) callback).onError(error);
                        } else {
                            callback.onResponse(null);
                        }
                    }
                });
                break;
            case 2:
                MTNetwork.getThreadManager().runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        if (callback instanceof DataCallBack2) {
                            ((DataCallBack2<T>) callback).onError(error);
                        } else {
                            callback.onResponse(null);
                        }
                    }
                });
                break;
            case 3:
                if (callback instanceof DataCallBack2) {
                    ((DataCallBack2<T>) callback).onError(error);
                } else {
                    callback.onResponse(null);
                }
                break;
            default:
                break;
        }
    }

    private void notifySuccess(final T response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 14555407)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 14555407);
            return;
        }
        if (callback == null) {
            return;
        }
        // Uses the same mode mapping as notifyError, but every callback type receives the data
        // through onResponse.
        switch (callbackMode) {
            case 0:
                break;
            case 1:
                MTNetwork.getThreadManager().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
                break;
            case 2:
                MTNetwork.getThreadManager().runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                    }
                });
                break;
            case 3:
                // Runs on whichever thread invoked the inner callback.
                callback.onResponse(response);
                break;
            default:
                break;
        }
    }

    /**
     * 响应是否成功，如果成功则返回数据，如果失败则返回异常
     */
    public boolean isSuccess(T response) {
        // The base check accepts every response; subclasses narrow it, as BaseMTRequestBuilder
        // does with code 0.
        return true;
    }

    private InnerDataCallBack<T> createInnerCallBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15180351)) {
            return (InnerDataCallBack<T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15180351);
        }
        return new InnerDataCallBack<T>() {
            @Override
            public void onError(NetError error) {
                // Wraps the error code and message in a Response so interceptors see failures too.
                // They see it before the user callback is notified.
                com.sankuai.meituan.mtnetwork.response.Response response = new com.sankuai.meituan.mtnetwork.response.Response(null, new BaseResponse<>(error.code, error.msg), null);
                dispatchRawResponse(JsonRequestBuilder.this, response);
                dispatchError(JsonRequestBuilder.this, error);
            }

            @Override
            public void onResponse(com.sankuai.meituan.mtnetwork.response.Response<T> response) {
                dispatchRawResponse(JsonRequestBuilder.this, response);
                T realResponse = response.getData();
                // The trace id from the raw response is stored on the data object before isSuccess
                // examines it.
                realResponse.setOriginresponse(response.getTraceId());
                if (isSuccess(realResponse)) {
                    JsonRequestBuilder.dispatchResponse(JsonRequestBuilder.this, realResponse);
                } else {
                    // A response that fails isSuccess is reported as a new default NetError
                    // instead of carrying the response's own code.
                    JsonRequestBuilder.dispatchError(JsonRequestBuilder.this, new NetError());
                }
            }
        };
    }


    private Class<T> getResponseClass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5902114)) {
            return (Class<T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5902114);
        }
        try {
            // Reads T from the direct superclass's type argument, so FooBuilder extends
            // BaseMTRequestBuilder<FooResponse> yields FooResponse. A non-generic direct
            // superclass, or a parameterized type argument, makes a cast throw, and the method
            // returns null.
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Type[] typeArray = type.getActualTypeArguments();
            if (typeArray != null && typeArray.length > 0) {
                return (Class<T>) typeArray[0];
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * These static, raw-typed entry points are what the inner callback calls; each one forwards to
     * the private notify method.
     */
    public static void dispatchResponse(final JsonRequestBuilder builder, final BaseResponse response) {
        builder.notifySuccess(response);
    }


    public static void dispatchError(final JsonRequestBuilder builder, final NetError error) {
        builder.notifyError(error);
    }

  /**
   * Forwards the raw response, whether real or built from an error, to the interceptor chain.
   */
  public static void dispatchRawResponse(final JsonRequestBuilder builder, final Response rawResponse) {
    builder.interceptResponse(rawResponse);
  }

}
