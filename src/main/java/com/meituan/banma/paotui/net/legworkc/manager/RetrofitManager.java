/*
 * Lazily creates and caches Retrofit service proxies behind a process-wide manager. getService
 * first checks the static serviceCache; on a miss it calls getRetrofitFor, which finds the integer
 * type whose registered list holds the requested class, builds that type's Retrofit once through
 * createRetrofitForType and keeps it in retrofitCache. Types 0 to 3 each register one service and
 * map to LegworkCAPIRetrofit, LegworkBAPIRetrofit, LegworkBAPIWithoutGuardRetrofit and
 * MAFRetrofit. A class that is in no list gets a fresh LegworkCAPIRetrofit-built Retrofit that is
 * not kept in retrofitCache.
 */
package com.meituan.banma.paotui.net.legworkc.manager;

import com.meituan.banma.paotui.net.legworkb.LegworkBAPIRetrofit;
import com.meituan.banma.paotui.net.legworkb.LegworkBAPIWithoutGuardRetrofit;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIService;
import com.meituan.banma.paotui.net.legworkb.service.LegworkBAPIWithoutGuardService;
import com.meituan.banma.paotui.net.legworkc.AbstractRetrofit;
import com.meituan.banma.paotui.net.legworkc.LegworkCAPIRetrofit;
import com.meituan.banma.paotui.net.legworkc.service.LegworkCAPIService;
import com.meituan.banma.paotui.net.maf.MAFRetrofit;
import com.meituan.banma.paotui.net.maf.MAFService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class RetrofitManager {
    public static final String TAG = "RetrofitManager";
    /**
     * Set only by getInstance, on its first call.
     */
    public static RetrofitManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so proxies are shared across managers; keys are service classes and values are the
     * objects Retrofit.create returned for them.
     */
    public static ConcurrentMap<Class<?>, Object> serviceCache = new ConcurrentHashMap();
    /**
     * Type index to the service classes served by that type's Retrofit; filled once by
     * initServiceClasses.
     */
    public ConcurrentMap<Integer, List<Class<?>>> serviceClasses;
    /**
     * Type index to the Retrofit built for it, filled on first lookup of any service of that type.
     */
    public ConcurrentMap<Integer, Retrofit> retrofitCache;

    public RetrofitManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9777149)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9777149);
            return;
        }
        this.serviceClasses = new ConcurrentHashMap();
        this.retrofitCache = new ConcurrentHashMap();
        // Must come after the maps are created, since initServiceClasses writes into
        // serviceClasses.
        initServiceClasses();
    }

    /**
     * Synchronized so concurrent first calls construct only one manager.
     */
    public static synchronized RetrofitManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13543214)) {
            return (RetrofitManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13543214);
        }
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    // Groups service interfaces under the retrofit type index used by createRetrofitForType.
    private void initServiceClasses() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14297428)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14297428);
            return;
        }
        List<Class<?>> arrayList = new ArrayList<>();
        arrayList.add(LegworkCAPIService.class);
        this.serviceClasses.put(0, arrayList);
        List<Class<?>> arrayList2 = new ArrayList<>();
        arrayList2.add(LegworkBAPIService.class);
        this.serviceClasses.put(1, arrayList2);
        List<Class<?>> arrayList3 = new ArrayList<>();
        arrayList3.add(LegworkBAPIWithoutGuardService.class);
        this.serviceClasses.put(2, arrayList3);
        List<Class<?>> arrayList4 = new ArrayList<>();
        arrayList4.add(MAFService.class);
        this.serviceClasses.put(3, arrayList4);
    }

    public <T> T getService(Class<T> cls) {
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2244225)) {
            return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2244225);
        }
        // Lock-free fast path; a hit returns the cached proxy without touching retrofitCache.
        T t = (T) serviceCache.get(cls);
        if (t == null) {
            // The lock is taken only on a miss, so proxy creation and Retrofit building run one
            // thread at a time for this manager.
            synchronized (this) {
                t = getRetrofitFor(cls).create(cls);
                serviceCache.put(cls, t);
            }
        }
        return t;
    }

    private Retrofit getRetrofitFor(Class<?> cls) {
        Integer next;
        Object[] objArr = {cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7792400)) {
            return (Retrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7792400);
        }
        // Key order of a ConcurrentHashMap is unspecified, but each class is registered under one
        // type only, so the first match is the only match.
        Iterator<Integer> it = this.serviceClasses.keySet().iterator();
        while (it.hasNext()) {
            next = it.next();
            if (this.serviceClasses.get(next).contains(cls)) {
                // Example: the first getService(MAFService.class) matches key 3, builds new
                // MAFRetrofit().createRetrofit() and stores it; later lookups under type 3 reuse
                // that instance.
                if (this.retrofitCache.get(next) == null) {
                    this.retrofitCache.put(next, createRetrofitForType(next.intValue()).createRetrofit());
                }
                return this.retrofitCache.get(next);
            }
        }
        // Not stored in retrofitCache, so every miss for an unregistered class builds a new
        // Retrofit, though getService then caches the resulting proxy.
        return new LegworkCAPIRetrofit().createRetrofit();
    }

    private AbstractRetrofit createRetrofitForType(int type) {
        Object[] objArr = {Integer.valueOf(type)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16271563)) {
            return (AbstractRetrofit) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16271563);
        }
        // Example: type 2 yields LegworkBAPIWithoutGuardRetrofit; any value outside 0 to 3 falls
        // through to LegworkCAPIRetrofit, the same as type 0.
        if (type != 0) {
            return type != 1 ? type != 2 ? type != 3 ? new LegworkCAPIRetrofit() : new MAFRetrofit() : new LegworkBAPIWithoutGuardRetrofit() : new LegworkBAPIRetrofit();
        }
        return new LegworkCAPIRetrofit();
    }
}
