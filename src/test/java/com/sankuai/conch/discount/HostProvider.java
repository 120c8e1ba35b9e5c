package com.sankuai.conch.discount;

import android.content.Context;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.meituan.android.paybase.config.PayBaseProvider;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

/** The host app's answers to the pay library in the discount tests: its context, empty values otherwise. */
public final class HostProvider {
    private HostProvider() {
    }

    public static void install() {
        install("");
    }

    /** As install(), with the user's token (p(); one that is not empty means logged in). */
    public static void install(String userToken) {
        PayBaseConfig.a((PayBaseProvider) Proxy.newProxyInstance(PayBaseProvider.class.getClassLoader(),
                new Class<?>[]{PayBaseProvider.class}, (proxy, method, args) -> method.isDefault()
                        ? InvocationHandler.invokeDefault(proxy, method, args)
                        : method.getReturnType() == Context.class ? RuntimeEnvironment.getApplication()
                        : method.getReturnType() == int.class ? 0
                        : method.getName().equals("p") ? userToken
                        : method.getReturnType() == String.class ? "" : null));
    }
}
