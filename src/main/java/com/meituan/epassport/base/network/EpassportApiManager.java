/*
 * Owns the single Retrofit instance used for SDK requests and caches one generated service proxy
 * per interface. On each call, getService also decides whether the shared CallFactory uses NV
 * calls. That happens only when interception is disabled and NV is initialized. disableInterceptor
 * and enableInterceptor only flip the flag, so their effect shows up at the next getService call.
 */
package com.meituan.epassport.base.network;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.epassport.base.network.interceptor.EPassportEnvInterceptor;
import com.meituan.epassport.base.network.interceptor.EPassportParamsInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.schedulers.Schedulers;

public class EpassportApiManager {

    public volatile static EpassportApiManager instance;
    public Retrofit retrofit;
    /**
     * One Retrofit proxy per service interface, created on first request and reused afterwards.
     */
    public ConcurrentHashMap<Class<?>, Object> serviceCache;
    /**
     * Starts true and is read only inside getService, where it picks the call path.
     */
    public AtomicBoolean interceptEnabled;

    public EpassportApiManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12451918)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12451918);
            return;
        }
        serviceCache = new ConcurrentHashMap<>();
        interceptEnabled = new AtomicBoolean(true);
        // Interceptors are registered in this order: SDK params, environment, then
        // MtRetrofitInterceptor. Every call goes through the shared CallFactory, and Rx call
        // results are subscribed on the io scheduler.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://login.example")
                .callFactory(CallFactory.getFactory())
                .addConverterFactory(ConvertFactory.INSTANCE.getConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addInterceptor(new EPassportParamsInterceptor())
                .addInterceptor(new EPassportEnvInterceptor())
                .addInterceptor(new MtRetrofitInterceptor())
                .build();
    }

    public static EpassportApiManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7216628)) {
            return (EpassportApiManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7216628);
        }
        if (null == instance) {
            synchronized (EpassportApiManager.class) {
                if (null == instance) {
                    instance = new EpassportApiManager();
                }
            }
        }
        return instance;
    }

    public <T> T getService(Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, 12246220)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, 12246220);
        }
        // putIfAbsent keeps whichever proxy was stored first if two threads reach this point
        // together, so later get calls all return that same instance.
        if (!serviceCache.containsKey(clz)) {
            serviceCache.putIfAbsent(clz, createService(clz));
        }
        // NV calls are only used while the interceptor is disabled and NV is initialized
        boolean useNVCall = true;
        // Example outcomes: interception enabled gives false whatever the NV state; disabled with
        // NV initialized gives true; disabled with NV not initialized gives false.
        if (interceptEnabled.get()) {
            useNVCall = false;
        } else if (!NVGlobal.isInit()) {
            useNVCall = false;
        }
        // The mode is set on the single factory returned by CallFactory, which every service
        // shares, not on the proxy returned here.
        CallFactory.getFactory().setUseNvCall(useNVCall);
        return (T) serviceCache.get(clz);
    }

    private <T> T createService(Class<T> clz) {
        if (PatchProxy.isSupport(new Object[]{clz}, this, changeQuickRedirect, 4903021)) {
            return (T) PatchProxy.accessDispatch(new Object[]{clz}, this, changeQuickRedirect, 4903021);
        }
        return retrofit.create(clz);
    }

    public void disableInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1322901)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1322901);
            return;
        }
        // compareAndSet turns a repeated disable into a no-op; the two toggles only ever move the
        // flag between true and false.
        interceptEnabled.compareAndSet(true, false);
    }

    public void enableInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13219250)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13219250);
            return;
        }
        interceptEnabled.compareAndSet(false, true);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
