/* Stand-in for the statistics SDK's entry point (not served): channels by name, the app's environment values and the state of each page. */
package com.meituan.android.common.statistics;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Interface.IEnvironment;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.channel.ChannelParams;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the channels (one per name, made on first use), the environment values that each event
 * carries, and per page key its cid, channel, labels and whether its views and disappearances are
 * sent on their own (from StatisticsActivityLifecycleCallbacks). Short names are the forms that
 * callers use: a()/b() the default channel, a(name)/b(name) a channel, d()/e() whether init ran,
 * d/e(page, cid) the page's cid, a(page, labels) its labels, b(page, channel) its channel, l and
 * m/n stop the automatic view and disappearance, i registers the page and o sends its view now.
 */
public final class Statistics {
    private static final Map<String, Channel> CHANNELS = new ConcurrentHashMap<>();
    private static final Map<String, String> ENVIRONMENT = new ConcurrentHashMap<>();
    private static final Map<String, Page> PAGES = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile IEnvironment environment;
    private static volatile boolean initialized;
    private static volatile String defaultChannelName = "default";
    private static volatile Uri mockUri;

    /** What Statistics knows of one page. */
    public static final class Page {
        public volatile String cid;
        public volatile String channel;
        public final Map<String, Object> valLab = new ConcurrentHashMap<>();
        public volatile boolean autoPV = true;
        public volatile boolean autoPD = true;
    }

    private Statistics() {
    }

    public static void init(Context appContext, IEnvironment env) {
        context = appContext instanceof Application || appContext == null ? appContext : appContext.getApplicationContext();
        environment = env;
        initialized = true;
    }

    public static void a(Context appContext, IEnvironment env) {
        init(appContext, env);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean d() {
        return initialized;
    }

    public static boolean e() {
        return initialized;
    }

    public static Context getContext() {
        return context;
    }

    /** Child processes look whether the main process is alive before handing it their events. */
    public static boolean isProcessAliveCheckEnabled() {
        return true;
    }

    public static Channel getChannel(String name) {
        String key = TextUtils.isEmpty(name) ? defaultChannelName : name;
        Channel channel = CHANNELS.get(key);
        if (channel == null) {
            synchronized (CHANNELS) {
                channel = CHANNELS.get(key);
                if (channel == null) {
                    channel = new Channel(key, new ChannelParams(), context);
                    CHANNELS.put(key, channel);
                }
            }
        }
        return channel;
    }

    public static Channel getChannel() {
        return getChannel(defaultChannelName);
    }

    public static Channel a() {
        return getChannel();
    }

    public static Channel b() {
        return getChannel();
    }

    public static Channel a(String name) {
        return getChannel(name);
    }

    public static Channel b(String name) {
        return getChannel(name);
    }

    public static void setDefaultChannelName(String name) {
        if (!TextUtils.isEmpty(name)) {
            defaultChannelName = name;
        }
    }

    /** Sets environment values (city, app version ...) that every later event carries. */
    public static void a(Map<String, String> values) {
        if (values == null) {
            return;
        }
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                ENVIRONMENT.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The environment that events carry: the app's values first, then those set by a(Map). */
    public static Map<String, String> getEnvironment() {
        Map<String, String> result = new HashMap<>();
        IEnvironment env = environment;
        if (env != null) {
            putIfSet(result, "app", env.l());
            putIfSet(result, "ch", env.m());
            putIfSet(result, "city", env.q());
            putIfSet(result, "uid", env.r());
            result.put("appid", String.valueOf(env.t()));
        }
        result.putAll(ENVIRONMENT);
        return result;
    }

    public static String g(String key) {
        return getEnvironment().get(key);
    }

    public static Page page(String pageKey) {
        String key = pageKey == null ? "" : pageKey;
        Page page = PAGES.get(key);
        if (page == null) {
            PAGES.putIfAbsent(key, new Page());
            page = PAGES.get(key);
        }
        return page;
    }

    public static void d(String pageKey, String cid) {
        page(pageKey).cid = cid;
    }

    public static void e(String pageKey, String cid) {
        page(pageKey).cid = cid;
    }

    public static String getPageCid(String pageKey) {
        Page page = PAGES.get(pageKey == null ? "" : pageKey);
        return page == null ? null : page.cid;
    }

    public static void a(String pageKey, Map<String, Object> valLab) {
        if (valLab != null) {
            for (Map.Entry<String, Object> entry : valLab.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    page(pageKey).valLab.put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public static void addPageInfo(String pageKey, Map<String, Object> valLab) {
        a(pageKey, valLab);
    }

    public static void b(String pageKey, String channelName) {
        page(pageKey).channel = channelName;
    }

    public static void disableAutoPV(String pageKey) {
        page(pageKey).autoPV = false;
    }

    public static void disableAutoPD(String pageKey) {
        page(pageKey).autoPD = false;
    }

    public static void disableAutoPVPD(String pageKey) {
        disableAutoPV(pageKey);
        disableAutoPD(pageKey);
    }

    public static void l(String pageKey) {
        disableAutoPV(pageKey);
    }

    public static void m(String pageKey) {
        disableAutoPD(pageKey);
    }

    public static void n(String pageKey) {
        disableAutoPD(pageKey);
    }

    public static void registerPage(String pageKey) {
        page(pageKey);
    }

    public static void i(String pageKey) {
        registerPage(pageKey);
    }

    public static void initPageTracking(String pageKey) {
        registerPage(pageKey);
    }

    /** Sends the page's view now, on its channel, with its cid and labels. */
    public static void o(String pageKey) {
        Page page = page(pageKey);
        getChannel(page.channel).sendPage(pageKey, page.cid, new HashMap<>(page.valLab));
    }

    /** The page came to the front: its view is sent unless the page stopped that. */
    public static void onPageShown(String pageKey) {
        Page page = page(pageKey);
        if (page.autoPV && initialized) {
            getChannel(page.channel).sendPage(pageKey, page.cid, new HashMap<>(page.valLab));
        }
    }

    /** The page left the front: its disappearance is sent unless the page stopped that. */
    public static void onPageHidden(String pageKey) {
        Page page = page(pageKey);
        if (page.autoPD && initialized) {
            getChannel(page.channel).sendPageLater(pageKey, page.cid, new HashMap<>(page.valLab));
        }
    }

    /** The page is gone for good; its state is dropped. */
    public static void onPageDestroyed(String pageKey) {
        PAGES.remove(pageKey == null ? "" : pageKey);
    }

    /** Events go to the mock address (a debug server) as well, from now on. */
    public static void enableMock() {
        ENVIRONMENT.put("mock", "1");
    }

    public static void setMockUri(Uri uri) {
        mockUri = uri;
    }

    public static Uri getMockUri() {
        return mockUri;
    }

    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
