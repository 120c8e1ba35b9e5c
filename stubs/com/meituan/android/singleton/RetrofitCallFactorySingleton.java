/* Stand-in for the app-wide call factory singleton (not served): one call factory per key, made by the network factory the app hands in. */
package com.meituan.android.singleton;

import android.app.Application;

import com.sankuai.meituan.kernel.net.IAnalyseInfor;
import com.sankuai.meituan.kernel.net.INetFactory;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * a(app, factory, info) takes the network factory and the app's values; a(key) answers the call
 * factory for a key ("oknv", "defaultokhttp" ...), made once. Before a(app, ...) the kernel's own
 * factory serves.
 */
public final class RetrofitCallFactorySingleton {
    private static final Map<String, RawCall.Factory> FACTORIES = new ConcurrentHashMap<>();
    private static volatile INetFactory netFactory;

    private RetrofitCallFactorySingleton() {
    }

    public static void a(Application application, INetFactory factory, IAnalyseInfor info) {
        netFactory = factory;
        NetAnalyseInfoSingleton.init(application, info);
        FACTORIES.clear();
    }

    public static RawCall.Factory a(String key) {
        String name = key == null ? "" : key;
        RawCall.Factory factory = FACTORIES.get(name);
        if (factory == null) {
            INetFactory net = netFactory != null ? netFactory : new INetFactoryImpl();
            factory = net.getCallFactory(name);
            FACTORIES.put(name, factory);
        }
        return factory;
    }
}
