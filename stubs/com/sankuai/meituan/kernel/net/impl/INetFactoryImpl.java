/* Stand-in for the network kernel's factory (not served): every key is served by one OkHttp client, as the long-connection channel is not available here. */
package com.sankuai.meituan.kernel.net.impl;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import okhttp3.OkHttpClient;

public class INetFactoryImpl implements INetFactory {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @Override
    public RawCall.Factory getCallFactory(String key) {
        return OkHttp3CallFactory.create(CLIENT);
    }
}
