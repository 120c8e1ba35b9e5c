/*
 * Lazily builds one dynamic proxy for IManagerApi using double-checked locking. Every interface
 * call goes through the invocation handler, which finds the real service on each call and wraps
 * what that service returns.
 */
package com.meituan.epassport.manage.network;

import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.utils.ObservableUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import rx.Observable;

/**
 * The shared IManagerApi: each call fetches the service anew through EpassportApiManager (as
 * EpassportBaseApiService does) and passes its observable through ObservableUtil.wrap.
 */
public final class ManagerApiService {
    /**
     * Volatile is needed for the double-checked locking, so a thread that sees a non-null instance
     * also sees the fully built proxy.
     */
    private static volatile IManagerApi instance;

    private ManagerApiService() {
    }

    public static IManagerApi getInstance() {
        if (instance == null) {
            synchronized (ManagerApiService.class) {
                if (instance == null) {
                    instance = (IManagerApi) Proxy.newProxyInstance(IManagerApi.class.getClassLoader(),
                            new Class<?>[]{IManagerApi.class}, (proxy, method, args) -> {
                                if (method.getDeclaringClass() == Object.class) {
                                    return method.invoke(ManagerApiService.class, args);
                                }
                                // The proxy holds no service; it looks the service up again on
                                // every call.
                                IManagerApi api = EpassportApiManager.getInstance().getService(IManagerApi.class);
                                try {
                                    // The cast means every IManagerApi method must return an
                                    // Observable; any other return type fails with
                                    // ClassCastException.
                                    return ObservableUtil.wrap((Observable<?>) method.invoke(api, args));
                                } catch (InvocationTargetException e) {
                                    // Unwraps the reflection wrapper, so callers receive the
                                    // service's own exception.
                                    throw e.getCause();
                                }
                            });
                }
            }
        }
        return instance;
    }
}
