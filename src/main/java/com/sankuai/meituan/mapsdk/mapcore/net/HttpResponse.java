/*
 * Callback contract for requests: a status, headers and typed body, or an exception.
 */
package com.sankuai.meituan.mapsdk.mapcore.net;

import java.util.Map;

/**
 * 业务层网络请求返回接口
 */
public interface HttpResponse<T> {
    void onResponse(int statusCode, Map<String, Object> headerMap, T body);
    void onError(Exception error);
}
