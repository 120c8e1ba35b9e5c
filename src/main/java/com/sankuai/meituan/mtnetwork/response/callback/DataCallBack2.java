package com.sankuai.meituan.mtnetwork.response.callback;

import com.sankuai.meituan.mtnetwork.response.NetError;

/**
 * A callback that is told of failures as errors instead of a null answer.
 */
public interface DataCallBack2<T> extends DataCallBack<T> {
    void onError(NetError error);
}
