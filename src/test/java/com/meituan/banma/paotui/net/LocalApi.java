/*
 * Starts an API server on a free port and points the app's network at it. It re-registers the call
 * factory, initialises the context, and sets a "local" default configuration whose six addresses
 * are all the server's base URL. It then empties every service, request and Retrofit cache, so
 * clients built against an earlier test's server are not reused. waitFor pumps the main looper
 * while polling a condition, because network answers arrive on other threads.
 */
package com.meituan.banma.paotui.net;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.android.singleton.RetrofitCallFactorySingleton;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.init.task.ApplicationContextInitTask;
import com.meituan.banma.paotui.net.legworkc.manager.RetrofitManager;
import com.meituan.banma.paotui.net.service.CheckUpdateService;
import com.meituan.banma.paotui.net.service.PaotuiService;
import com.sankuai.meituan.kernel.net.impl.INetFactoryImpl;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Test helper: the API server stand-in, with the app's network set up as after the agreement and pointed at it. */
public final class LocalApi {
    private LocalApi() {
    }

    public static ApiServer start() throws IOException {
        // Port 0 lets the system choose a free port; baseUrl() reports the address that results.
        ApiServer server = ApiServer.start(0);
        // The factory list is emptied first, so only the factory registered on the next line is
        // present.
        RetrofitCallFactorySingleton.factories.clear();
        RetrofitCallFactorySingleton.a(RuntimeEnvironment.getApplication(), new INetFactoryImpl(), new NetAnalyseInfoImp());
        new ApplicationContextInitTask().init(RuntimeEnvironment.getApplication());
        String url = server.baseUrl();
        // Every address slot of the configuration gets the same base URL, so any endpoint the app
        // calls reaches this server.
        ConfigurationManager.getInstance().setDefaultConfig(new Configuration("local", url, url, url, url, url, url));
        // These caches hold services and request objects built for an earlier base URL; clearing
        // them forces new ones for this server.
        RetrofitManager.serviceCache.clear();
        CheckUpdateService.instance = null;
        CheckUpdateService.requestCache.clear();
        RetrofitManager.getInstance().retrofitCache.clear();
        try {
            // The private static "cache" map is reached by reflection and emptied; a renamed or
            // missing field surfaces as an IllegalStateException.
            java.lang.reflect.Field cache = PaotuiService.class.getDeclaredField("cache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main thread until done holds (the network answers on other threads), for at most 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 30000 ms from the start; the loop ends as soon as done holds or the time
        // runs out.
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            // Sleeping 25 ms between idles gives background threads time to post their results to
            // the main looper.
            Thread.sleep(25);
        }
        // If the 30 s run out with the condition still false, this assertion fails the test.
        assertTrue(done.getAsBoolean());
    }
}
