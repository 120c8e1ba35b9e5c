/*
 * Lazily builds one shared Ok3NvCallFactory and hands the same instance to every caller. The
 * factory combines an OkHttpClient with 60-second connect and read timeouts and a network service
 * bound to the SDK context. Mocking is on when the SDK reports debug mode. Each method first asks
 * PatchProxy with its own id and returns the redirected result if one is registered.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.NVNetworkService;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class CallFactory {
    /**
     * Volatile so that a thread skipping the lock in getFactory sees a fully built factory, not a
     * partly published one.
     */
    public volatile static Ok3NvCallFactory factory;

    public static Ok3NvCallFactory getFactory() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 68354)) {
            return (Ok3NvCallFactory) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 68354);
        }
        if (null == factory) {
            synchronized (CallFactory.class) {
                // Checked again under the lock because two threads can both see null above, and
                // only the first should build.
                if (null == factory) {
                    factory = Ok3NvCallFactory.create(createHttpClient(), createNetworkService());
                }
            }
        }
        return factory;
    }

    private static OkHttpClient createHttpClient() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 13851352)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 13851352);
        }
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        return client;
    }

    private static NVNetworkService createNetworkService() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12555806)) {
            return (NVNetworkService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12555806);
        }
        // Reads the SDK context and debug flag at first build. Later changes to either do not
        // reach the cached factory.
        return new NVDefaultNetworkService.Builder(EPassportSdkManager.getContext())
                .enableMock(EPassportSdkManager.isDebug())
                .build();
    }

    /**
     * Read by every PatchProxy.isSupport call in this class to decide whether a method is
     * redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
