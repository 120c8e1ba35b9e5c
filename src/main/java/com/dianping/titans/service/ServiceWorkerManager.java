package com.dianping.titans.service;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.utils.Constants;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.titans.RetrofitFactory;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The service workers of the web container: one per page, and the scopes that pages registered,
 * each with the rules (from its configure file) that say which resources come from the offline
 * cache.
 */
public final class ServiceWorkerManager {
    /** Logs the service workers' decisions. */
    public static boolean DEBUG;
    /** The debug menu's offline debugging switch. */
    public static volatile boolean debugEnabled;
    private static final ServiceWorkerManager INSTANCE = new ServiceWorkerManager();
    private static final Map<String, ServiceWorker> workers = new ConcurrentHashMap<>();
    private final ServiceConfigListSerializer serializer = new ServiceConfigListSerializer();

    private ServiceWorkerManager() {
    }

    public static ServiceWorkerManager getInstance() {
        return INSTANCE;
    }

    /** The service worker of the page at url; null for a page without a URL. */
    public static ServiceWorker getServiceWorker(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        synchronized (workers) {
            ServiceWorker worker = workers.get(url);
            if (worker == null) {
                worker = new ServiceWorker();
                worker.setMainDocUrl(url);
                workers.put(url, worker);
            }
            return worker;
        }
    }

    public static void log(String message) {
        if (DEBUG) {
            Log.d("knb_sw", message);
        }
    }

    public Context getContext() {
        return KNBRuntime.a().getContext();
    }

    public Retrofit getRetrofit() {
        return RetrofitFactory.createRetrofit(Constants.BUNDLE_SERVER_URL);
    }

    private CIPStorageCenter storage() {
        return CIPStorageCenter.instance(getContext(), "knb_sw_config");
    }

    /**
     * Fetches the scope's configure file, a JSON list of rules, and keeps them for the scope. The
     * listener hears 0 when the scope is registered, -1 with the reason when it is not.
     */
    public void register(final String scope, final String configUrl, final ServiceWorker.IRegisterListener listener) {
        KNBRuntime.a().b(new Runnable() {
            @Override
            public void run() {
                int result = -1;
                String reason = null;
                try {
                    Response<ResponseBody> response = getRetrofit().create(Api.class).get(configUrl).execute();
                    List<ServiceConfig> configs = response.isSuccessful() ? serializer.fromJson(response.body().string()) : null;
                    if (configs == null) {
                        reason = "configure failed: " + response.code();
                    } else {
                        for (ServiceConfig config : configs) {
                            config.scope = scope;
                        }
                        storage().setObject(scope, configs, serializer);
                        result = 0;
                    }
                } catch (Exception e) {
                    reason = e.getMessage();
                }
                if (listener != null) {
                    listener.onRegisterResult(scope, result, reason);
                }
            }
        });
    }

    /** Forgets the scope's rules and its cached resources' records. */
    public void unregister(String scope) {
        storage().remove(scope);
        CacheManager.getInstance().clearCacheInfo(scope);
        CacheManager.getInstance().removeScope(scope);
    }

    /** The registered scope that holds the page at mainDocUrl, with its first rule that matches url; null when none. */
    public Pair<String, ServiceConfig> matchConfig(String url, String mainDocUrl) {
        for (String scope : storage().getAll().keySet()) {
            if (!mainDocUrl.startsWith(scope)) {
                continue;
            }
            List<ServiceConfig> configs = storage().getObject(scope, serializer);
            for (ServiceConfig config : configs) {
                if (config.match(url)) {
                    return new Pair<>(scope, config);
                }
            }
        }
        return null;
    }
}
