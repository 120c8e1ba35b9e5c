package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.android.interfaces.JsNativeModuleManager;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The bridge's shared state: the module manager that finds each page message's command, the
 * objects handed to RequestPermissionActivity by key, the commands' worker threads and their
 * HTTP clients.
 */
public class MTNB {

    private static JsNativeModuleManager moduleManager;
    private static final Map<String, Object> objects = new HashMap<>();

    public static synchronized JsNativeModuleManager getModuleManager() {
        if (moduleManager == null) {
            moduleManager = new ModuleManager();
        }
        return moduleManager;
    }

    public static synchronized void putPermissionListener(String key, Object listener) {
        objects.put(key, listener);
    }

    /** Takes the object stored under key; null for an unknown key. */
    public static synchronized Object getObject(String key) {
        return key == null ? null : objects.remove(key);
    }

    public static Retrofit getRetrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /** Finds a message's command among the registered modules by module and command name. */
    static class ModuleManager extends JsAbstractNativeModuleManager {

        @Override
        public JsNativeCommand findCommand(JsMessage message) {
            if (message == null || TextUtils.isEmpty(message.getModule()) || TextUtils.isEmpty(message.getCommand())) {
                return null;
            }
            for (JsNativeModule module : modules) {
                if (!(module instanceof JsAbstractModule)) {
                    continue;
                }
                JsAbstractModule jsModule = (JsAbstractModule) module;
                if (!message.getModule().equals(jsModule.moduleInfo.getName())) {
                    continue;
                }
                Class<? extends JsNativeCommand> commandClass = jsModule.commandMap.get(message.getCommand());
                if (commandClass == null) {
                    return null;
                }
                try {
                    // Some commands keep their constructor package-private.
                    Constructor<? extends JsNativeCommand> constructor = commandClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    JsNativeCommand command = constructor.newInstance();
                    command.addListener(listener);
                    return command;
                } catch (Exception e) {
                    return null;
                }
            }
            return null;
        }
    }

    /** The worker threads that commands run their network calls on. */
    public static class ThreadPool {
        private static final ThreadPool INSTANCE = new ThreadPool();
        private final ExecutorService executor = Executors.newCachedThreadPool();

        public static ThreadPool getInstance() {
            return INSTANCE;
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    }
}
