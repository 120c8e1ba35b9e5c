// Stand-in for the call-factory holder of the network SDK: the app installs the kernel once at
// start; each key's call factory is then made by the kernel on first use and kept.
package com.meituan.android.singleton;

import android.content.Context;

import com.sankuai.meituan.kernel.net.IAnalyseInfor;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RetrofitCallFactorySingleton {
    public static volatile Context context;
    public static volatile INetFactory netFactory;
    public static volatile IAnalyseInfor analyseInfo;
    public static final Map<String, RawCall.Factory> factories = new ConcurrentHashMap<>();

    public static void a(Context ctx, INetFactory factory, IAnalyseInfor info) {
        context = ctx.getApplicationContext();
        netFactory = factory;
        analyseInfo = info;
    }

    public static RawCall.Factory a(String key) {
        INetFactory factory = netFactory;
        if (factory == null) {
            throw new IllegalStateException("RetrofitCallFactorySingleton is not initialised");
        }
        return factories.computeIfAbsent(key, factory::a);
    }
}
