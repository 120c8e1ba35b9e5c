// Stand-in for the network kernel: every transport key is served by plain HTTP through
// HttpURLConnection (the kernel's own long-link and shark transports are not rebuilt).
package com.sankuai.meituan.kernel.net.impl;

import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class INetFactoryImpl implements INetFactory {
    @Override
    public RawCall.Factory a(String key) {
        return UrlConnectionCallFactory.create();
    }
}
