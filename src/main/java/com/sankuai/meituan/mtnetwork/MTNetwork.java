/*
 * Holds process-wide network settings as public static fields that the rest of the library reads
 * through getters. Most getters create a default implementation on first call and keep it, so an
 * app replaces a default by assigning the field before that first call. Every getter reads the
 * field again on each call, so later assignments also take effect. The interceptor list is created
 * once and handed out as the same mutable list, so callers add interceptors to it directly. The
 * application, network config and debug flag have no default and must be assigned by the app.
 */
package com.sankuai.meituan.mtnetwork;

import android.app.Application;
import android.content.Context;

import com.sankuai.meituan.mtnetwork.Intercept.Interceptor;
import com.sankuai.meituan.mtnetwork.candy.DefaultCandyConfig;
import com.sankuai.meituan.mtnetwork.candy.ICandyConfig;
import com.sankuai.meituan.mtnetwork.cat.CatConfig;
import com.sankuai.meituan.mtnetwork.codePreChange.DefaultCodeConfig;
import com.sankuai.meituan.mtnetwork.codePreChange.ICodeConfig;
import com.sankuai.meituan.mtnetwork.config.BaseHttpConfig;
import com.sankuai.meituan.mtnetwork.config.DefaultHttpConfig;
import com.sankuai.meituan.mtnetwork.config.INetworkConfig;
import com.sankuai.meituan.mtnetwork.log.ILog;
import com.sankuai.meituan.mtnetwork.log.MTLog;
import com.sankuai.meituan.mtnetwork.manager.DefaultNetThreadManager;
import com.sankuai.meituan.mtnetwork.manager.INetThreadManager;
import com.sankuai.meituan.mtnetwork.shark.DefaultSharkConfig;
import com.sankuai.meituan.mtnetwork.shark.ISharkConfig;

import java.util.ArrayList;
import java.util.List;

public class MTNetwork {
    public static Application application;
    public static ILog logger;
    public static CatConfig catConfig;
    public static ISharkConfig sharkConfig;
    public static ICandyConfig candyConfig;
    public static ICodeConfig codeConfig;
    /**
     * getInterceptors returns this very instance rather than a copy, so additions made through it
     * are seen by every later reader.
     */
    public static List<Interceptor> interceptors = new ArrayList<>();
    public static INetThreadManager threadManager;
    public static BaseHttpConfig httpConfig;
    public static boolean initialized = false;

    public static List<Interceptor> getInterceptors() {
        return interceptors;
    }

    /**
     * When the field is null, it is filled with DefaultNetThreadManager and that instance is
     * returned from then on. The getters below for http config, logger, cat, shark, candy and code
     * config follow the same pattern with their own defaults.
     */
    public static INetThreadManager getThreadManager() {
        if (threadManager == null) {
            threadManager = new DefaultNetThreadManager();
        }
        return threadManager;
    }

    public static BaseHttpConfig getHttpConfig() {
        if (httpConfig == null) {
            httpConfig = new DefaultHttpConfig();
        }
        return httpConfig;
    }

    public static ILog getLogger() {
        if (logger == null) {
            logger = new MTLog();
        }
        return logger;
    }


    public static CatConfig getCatConfig() {
        if (catConfig == null) {
            catConfig = new CatConfig();
        }
        return catConfig;
    }

    public static ISharkConfig getSharkConfig() {
        if (sharkConfig == null) {
            sharkConfig = new DefaultSharkConfig();
        }
        return sharkConfig;
    }

    public static ICandyConfig getCandyConfig() {
        if (candyConfig == null) {
            candyConfig = new DefaultCandyConfig();
        }
        return candyConfig;
    }

    public static ICodeConfig getCodeConfig() {
        if (codeConfig == null) {
            codeConfig = new DefaultCodeConfig();
        }
        return codeConfig;
    }

    /** Set by the app before any shark request; the shark network is set up with it. */
    public static INetworkConfig networkConfig;

    /**
     * Returns null until the app assigns networkConfig; no default is created here.
     */
    public static INetworkConfig getNetworkConfig() {
        return networkConfig;
    }

    /** Debug builds turn on the shark network's mock and debug modes. */
    public static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Requires application to be set first; while it is null this call throws a
     * NullPointerException, and so does DefaultMonitorService.getInstance, which calls it.
     */
    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    public static Application getApplication(){
        return application;
    }
}
