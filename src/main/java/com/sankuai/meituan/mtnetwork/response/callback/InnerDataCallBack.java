package com.sankuai.meituan.mtnetwork.response.callback;

import com.sankuai.meituan.mtnetwork.response.NetError;
import com.sankuai.meituan.mtnetwork.response.Response;

/**
 * How a platform hands a request's raw outcome back to its builder.
 */
public interface InnerDataCallBack<T> {
    void onResponse(Response<T> response);

    void onError(NetError error);
}
