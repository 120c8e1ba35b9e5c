/*
 * Builds and hands out shared OkHttp clients, each with its own interceptor chain. getClientByKey
 * maps a key to one of five holder classes, and each holder builds its client in its static
 * initializer the first time the holder is touched; after that the same client is reused.
 * buildClient(injector) instead returns a new client on every call, starting from a builder the
 * injector configures. Every builder comes from OkHttp3Builder, and most then pass through
 * Http3DnsConfig.apply before interceptors are placed. Interceptors inserted by index go ahead of
 * anything already on the builder, and appended ones follow in call order.
 */
package com.sankuai.meituan.kernel.net.singleton;

import android.app.Application;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.Ok3CandyInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.kernel.net.INetInjector;
import com.sankuai.meituan.kernel.net.WebSocketInjector;
import com.sankuai.meituan.kernel.net.base.NetAnalyseInfoSingleton;
import com.sankuai.meituan.kernel.net.httpDns.Http3DnsConfig;
import com.sankuai.meituan.kernel.net.okhttp3.OkAdbDebugMockInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkApiAnalyzerInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkAppMockInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkCandyWithMockInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkDNSInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkDevmodeHttpInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkDpMapiInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkDpMonitorInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkDpNetExceptionMonitorInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkInnerTunnelChangeInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkLastInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkMetricxInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkNetLabInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkPortmInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkSimuNetTimeoutIntercceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkTraceIdInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkUUIDInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkUserAgentInterceptor;
import com.sankuai.meituan.kernel.net.okhttp3.OkVHostInterceptor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * 单例模式统一管理的OkHttp3客户端
 */
public class OK3Singleton {
    /**
     * Passed with a per-method id to the PatchProxy checks in this outer class. Each method except
     * applyProtocols first asks PatchProxy.isSupport and, if it agrees, returns accessDispatch's
     * result in place of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Public entry to the protocol restriction. When the call is not dispatched through
     * PatchProxy, it mutates and returns the same builder, so callers may either chain the call or
     * reassign the result, as the UUID holder does.
     */
    public static OkHttpClient.Builder applyProtocols(OkHttpClient.Builder builder) {
        return setProtocols(builder);
    }

    /**
     * 限定协议为 HTTP/1.1 与 SPDY/3
     */
    private static OkHttpClient.Builder setProtocols(OkHttpClient.Builder builder) {
        if (PatchProxy.isSupport(new Object[]{builder}, null, changeQuickRedirect, 9696259)) {
            return (OkHttpClient.Builder) PatchProxy.accessDispatch(new Object[]{builder}, null, changeQuickRedirect, 9696259);
        }

        // OkHttp only accepts a protocol list that contains HTTP_1_1. Because HTTP_2 is absent
        // from this list, the API and UUID clients that pass through here cannot negotiate HTTP/2.
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        protocols.add(Protocol.SPDY_3);
        builder.protocols(protocols);
        return builder;

    }

    /**
     * Returns the same instance as getClientByKey(null) or getClientByKey("api"). The first call
     * runs APISingletonHolder's static initializer and so builds the client.
     */
    public static OkHttpClient getApiClient() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 535326)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 535326);
        }
        return APISingletonHolder.getClient();
    }

    /**
     * Keys are matched case-sensitively with String.equals: "okdefault", "statistics", "analyser",
     * "uuid" and "api" each map to one holder, and null falls back to the API client. Example:
     * "uuid" returns UUIDSingletonHolder.client, which is built on this lookup if no earlier call
     * touched that holder.
     */
    public static OkHttpClient getClientByKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 6545564)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 6545564);
        }
        if (key == null) {
            return getApiClient();
        } else if (key.equals("okdefault")) {
            return DefaultSingletonHolder.getClient();
        } else if (key.equals("statistics")) {
            return StatisticsSingletonHolder.getClient();
        } else if (key.equals("analyser")) {
            return AnalyseSingletonHolder.getClient();
        } else if (key.equals("uuid")) {
            return UUIDSingletonHolder.getClient();
        } else if (key.equals("api")) {
            return APISingletonHolder.getClient();
        } else {
            // Any other string, including "" or "API", fails here instead of falling back, so a
            // new key needs its own branch and holder.
            throw new IllegalArgumentException("key: " + key + "not supported");
        }
    }

    /**
     * 创建okhttp3实例
     */
    public static OkHttpClient buildClient(INetInjector injector) {
        if (PatchProxy.isSupport(new Object[]{injector}, null, changeQuickRedirect, 15449537)) {
            return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{injector}, null, changeQuickRedirect, 15449537);
        }
        // Unlike the holders, this method builds a fresh client on every call and nothing here
        // caches it. The injector decides timeouts, cookie jar and socket factory, and when the
        // injector is null the default builder is used instead.
        Application application = NetAnalyseInfoSingleton.getApplication();
        OkHttpClient.Builder builder = OkHttp3Builder.createBuilder(injector);
        builder = Http3DnsConfig.apply(builder, application);
        // Index 0 places the "defaultokhttp" metrics interceptor ahead of any interceptor the
        // injector or Http3DnsConfig.apply already added. OkHttp runs application interceptors in
        // list order, so this one sees each request first and each response last.
        builder.interceptors().add(0, new OkMetricxInterceptor("defaultokhttp"));
        builder.addInterceptor(new OkTraceIdInterceptor());
        // From this method, a WebSocketInjector client gets only the metrics and trace-id
        // interceptors. Any other injector, or null, also gets OkInnerTunnelChangeInterceptor
        // appended at the end.
        if(!(injector instanceof WebSocketInjector)) {
            builder.addInterceptor(new OkInnerTunnelChangeInterceptor());
        }
        return builder.build();
    }

    /**
     * okhttp3 singleton holder
     */
    private static class APISingletonHolder {
        /**
         * The holder's own PatchProxy field, used only by its buildClient and separate from the
         * outer class field.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The JVM runs this static initializer lazily and under a lock on first use of the class,
         * so concurrent first calls share one client. If buildClient throws here, the class fails
         * to initialize, and later getClient calls fail as well instead of retrying.
         */
        public static OkHttpClient client = buildClient();

        public static OkHttpClient getClient() {
            return client;
        }

        private static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 16180994)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 16180994);
            }
            Application application = NetAnalyseInfoSingleton.getApplication();
            // Protocols are limited to HTTP/1.1 and SPDY/3 before Http3DnsConfig.apply sees the
            // builder.
            OkHttpClient.Builder builder = applyProtocols(OkHttp3Builder.createDefaultBuilder());
            builder = Http3DnsConfig.apply(builder, application);
            // Indexes 0, 1 and 2 make the chain start with OkDpNetExceptionMonitorInterceptor,
            // OkDpMonitorInterceptor and OkMetricxInterceptor("okhttp"), in that order, ahead of
            // anything Http3DnsConfig.apply added.
            builder.interceptors().add(0, new OkDpNetExceptionMonitorInterceptor());
            builder.interceptors().add(1, new OkDpMonitorInterceptor());
            builder.interceptors().add(2, new OkMetricxInterceptor("okhttp"));
            builder.addInterceptor(new OkDevmodeHttpInterceptor());
            builder.addInterceptor(new OkVHostInterceptor(application));
            builder.addInterceptor(new OkAdbDebugMockInterceptor(application));
            builder.addInterceptor(new OkPortmInterceptor(application));
            builder.addInterceptor(new OkSimuNetTimeoutIntercceptor(application));
            builder.addInterceptor(new OkAppMockInterceptor());
            builder.addInterceptor(new OkDNSInterceptor());
            builder.addInterceptor(new OkTraceIdInterceptor());
            // addInterceptor returns the builder, so this chain appends four more after the
            // analyzer, in order, ending with OkCandyWithMockInterceptor.
            builder.addInterceptor(new OkApiAnalyzerInterceptor(
                    ApiAnalyzerSingleton.getInstance(), NetAnalyseInfoSingleton.getAnalyseInfo()))
                    .addInterceptor(new OkUserAgentInterceptor())
                    .addInterceptor(new OkDpMapiInterceptor(application))
                    .addInterceptor(new OkUUIDInterceptor())
                    .addInterceptor(new OkCandyWithMockInterceptor(application));

            // These two follow everything above. In release builds they are the last two
            // application interceptors; in debug builds OkNetLabInterceptor is appended after
            // them.
            builder.addInterceptor(new OkLastInterceptor());
            builder.addInterceptor(new OkInnerTunnelChangeInterceptor());
            if (NetAnalyseInfoSingleton.isDebug()) {
                builder.addInterceptor(new OkNetLabInterceptor());
            }
            return builder.build();
        }
    }

    /**
     * Client for the "okdefault" key: it gets the same interceptors that buildClient(injector)
     * adds for a non-WebSocket injector, but on the default builder and with no protocol
     * restriction.
     */
    private static class DefaultSingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OkHttpClient client = buildClient();

        public static OkHttpClient getClient() {
            return client;
        }

        private static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 3732644)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 3732644);
            }
            Application application = NetAnalyseInfoSingleton.getApplication();
            OkHttpClient.Builder builder = OkHttp3Builder.createDefaultBuilder();
            builder = Http3DnsConfig.apply(builder, application);
            builder.interceptors().add(0, new OkMetricxInterceptor("defaultokhttp"));
            builder.addInterceptor(new OkTraceIdInterceptor());
            builder.addInterceptor(new OkInnerTunnelChangeInterceptor());
            return builder.build();
        }
    }


    /**
     * Client for the "statistics" key: it skips Http3DnsConfig and the monitoring interceptors,
     * and its only interceptor from this code is OkAppMockInterceptor.
     */
    private static class StatisticsSingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OkHttpClient client = buildClient();

        public static OkHttpClient getClient() {
            return client;
        }

        private static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4379953)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4379953);
            }
            OkHttpClient.Builder builder = OkHttp3Builder.createDefaultBuilder();
            // add without an index appends, the same as addInterceptor. On a builder fresh from
            // createDefaultBuilder, nothing else is in the list yet.
            builder.interceptors().add(new OkAppMockInterceptor());
            return builder.build();
        }
    }

    /**
     * Client for the "analyser" key: monitoring sits at indexes 0 and 1 with no metrics
     * interceptor, protocols stay at their defaults, and Ok3CandyInterceptor is used in place of
     * OkCandyWithMockInterceptor. It has none of the devmode, mock, port or simulated-timeout
     * interceptors.
     */
    private static class AnalyseSingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OkHttpClient client = buildClient();

        public static OkHttpClient getClient() {
            return client;
        }

        private static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12940879)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 12940879);
            }
            Application application = NetAnalyseInfoSingleton.getApplication();
            OkHttpClient.Builder builder = OkHttp3Builder.createDefaultBuilder();
            builder = Http3DnsConfig.apply(builder, application);
            builder.interceptors().add(0, new OkDpNetExceptionMonitorInterceptor());
            builder.interceptors().add(1, new OkDpMonitorInterceptor());
            builder.addInterceptor(new OkVHostInterceptor(application));
            builder.addInterceptor(new OkDNSInterceptor());
            builder.addInterceptor(new OkApiAnalyzerInterceptor(
                    ApiAnalyzerSingleton.getInstance(), NetAnalyseInfoSingleton.getAnalyseInfo()));
            builder.addInterceptor(new OkUserAgentInterceptor());
            builder.addInterceptor(new Ok3CandyInterceptor(application));
            builder.addInterceptor(new OkLastInterceptor());
            builder.addInterceptor(new OkInnerTunnelChangeInterceptor());
            return builder.build();
        }
    }

    /**
     * Client for the "uuid" key: it is close to the API chain but has no metrics, trace-id or
     * OkUUIDInterceptor.
     */
    private static class UUIDSingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static OkHttpClient client = buildClient();

        public static OkHttpClient getClient() {
            return client;
        }

        private static OkHttpClient buildClient() {
            if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 4299552)) {
                return (OkHttpClient) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 4299552);
            }
            Application application = NetAnalyseInfoSingleton.getApplication();
            OkHttpClient.Builder builder = OkHttp3Builder.createDefaultBuilder();
            // applyProtocols returns the same builder, so reassigning here matches the chained
            // call in the API holder.
            builder = applyProtocols(builder);
            builder = Http3DnsConfig.apply(builder, application);
            builder.interceptors().add(0, new OkDpNetExceptionMonitorInterceptor());
            builder.interceptors().add(1, new OkDpMonitorInterceptor());
            builder.addInterceptor(new OkDevmodeHttpInterceptor());
            builder.addInterceptor(new OkVHostInterceptor(application));
            builder.addInterceptor(new OkAdbDebugMockInterceptor(application));
            builder.addInterceptor(new OkPortmInterceptor(application));
            builder.addInterceptor(new OkSimuNetTimeoutIntercceptor(application));
            builder.addInterceptor(new OkAppMockInterceptor());
            // Unlike the API chain, the debug-only OkNetLabInterceptor lands here after
            // OkAppMockInterceptor and before OkDNSInterceptor, so it runs ahead of DNS and the
            // analyzer.
            if (NetAnalyseInfoSingleton.isDebug()) {
                builder.addInterceptor(new OkNetLabInterceptor());
            }
            builder.addInterceptor(new OkDNSInterceptor());
            builder.addInterceptor(new OkApiAnalyzerInterceptor(ApiAnalyzerSingleton.getInstance(), NetAnalyseInfoSingleton.getAnalyseInfo()))
                    .addInterceptor(new OkUserAgentInterceptor())
                    .addInterceptor(new OkDpMapiInterceptor(application))
                    .addInterceptor(new OkCandyWithMockInterceptor(application));
            builder.addInterceptor(new OkLastInterceptor());
            builder.addInterceptor(new OkInnerTunnelChangeInterceptor());
            return builder.build();

        }
    }
}
