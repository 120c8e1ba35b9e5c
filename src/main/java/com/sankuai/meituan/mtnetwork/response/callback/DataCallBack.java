package com.sankuai.meituan.mtnetwork.response.callback;

/**
 * Receives the parsed answer of a request, or null when it failed.
 */
public interface DataCallBack<T> {
    void onResponse(T response);
}
