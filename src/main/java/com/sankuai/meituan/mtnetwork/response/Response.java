/*
 * Carries a parsed body together with the request that produced it and the response headers;
 * traceId is not set by the constructor and stays null until setTraceId is called.
 */
package com.sankuai.meituan.mtnetwork.response;

import com.sankuai.meituan.mtnetwork.request.BaseRequest;

import java.util.Map;

/**
 * 数据返回结果封装
 */
public class Response<T> {
    public Map<String, ?> headers;
    public T data;
    public String traceId;
    public BaseRequest request;

    public Response(BaseRequest request, T data, Map<String, ?> headers) {
        this.request = request;
        this.data = data;
        this.headers = headers;
    }

    public T getData() {
        return data;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }
}
