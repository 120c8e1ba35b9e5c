package com.meituan.banma.paotui.net;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import apiserver.ApiServer;

/** Test helper: the API server stand-in, with the app's network set up as after the agreement and pointed at it. */
public final class LocalApi {
    private LocalApi() {
    }

    public static ApiServer start() throws IOException {
        ApiServer server = ApiServer.start(0);
        RetrofitCallFactorySingleton.a(RuntimeEnvironment.getApplication(), new INetFactoryImpl(), new NetAnalyseInfoImp());
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        String url = server.baseUrl();
        ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", url, url, url, url, url, url));
        RetrofitManager.serviceCache.clear();
        RetrofitManager.getInstance().retrofitCache.clear();
        return server;
    }
}
