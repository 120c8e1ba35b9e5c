/*
 * Holds the JS bridge's process-wide state behind static methods: a lazily built module manager, a
 * key-to-object map, a shared thread pool and a factory for HTTP clients. A page message goes to
 * getModuleManager().findCommand, which picks the first registered module whose name equals the
 * message's module and builds a new instance of the command class mapped to the message's command
 * name. An object put under a key is handed out once, because getObject removes what it returns.
 * Commands run their network work on ThreadPool and build their clients with getRetrofit.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.android.interfaces.JsNativeModuleManager;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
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
    /**
     * Maps a key to its stored object; every access goes through a synchronized static method, so
     * puts and takes from different threads are serialized.
     */
    private static final Map<String, Object> objects = new HashMap<>();

    public static synchronized JsNativeModuleManager getModuleManager() {
        // Created lazily under the class lock, so callers that arrive at the same time on first
        // use share one manager.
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
        // remove lets each stored object be read once: a second call with the same key returns
        // null, and the entry does not stay in the static map.
        return key == null ? null : objects.remove(key);
    }

    /** Text bodies (the proxied page requests) stay text; other types are JSON. */
    public static Retrofit getRetrofit(String baseUrl) {
        // Converter factories are tried in the order they were added, so String bodies reach
        // TextConverterFactory first and are sent unchanged, while Gson would write a String as a
        // quoted JSON literal. Each call builds a new client.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(UrlConnectionCallFactory.create())
                .addConverterFactory(new TextConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    static class TextConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit that this factory does not handle the type, so it
            // moves on to the Gson factory.
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return new Converter<String, RequestBody>() {
                @Override
                public RequestBody convert(String value) {
                    return RequestBodyBuilder.build(value.getBytes(StandardCharsets.UTF_8), "text/plain; charset=UTF-8");
                }
            };
        }
    }

    /** Finds a message's command among the registered modules by module and command name. */
    static class ModuleManager extends JsAbstractNativeModuleManager {

        /** Adds the bridge's "core" module, whose init asks whether the page's host may use the bridge. */
        ModuleManager() {
            try {
                registerModule(new JsAbstractModule() {
                    protected void registerCommands() throws Exception {
                        registerCommand("init", CheckAuthenticationCommand.class);
                    }

                    protected String getModuleName() {
                        return "core";
                    }

                    protected String getModuleTag() {
                        return "basic";
                    }

                    protected String getModuleVersion() {
                        return "0.0.1";
                    }
                });
            } catch (Exception e) {
                // A failed registration is only printed; the manager is still created, but without
                // the core module.
                e.printStackTrace();
            }
        }

        @Override
        public JsNativeCommand findCommand(JsMessage message) {
            // A message with no module or command name cannot match anything.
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
                // The first module with a matching name decides: an unknown command there ends the
                // search with null, and later modules with the same name are not tried.
                if (commandClass == null) {
                    return null;
                }
                try {
                    // Some commands keep their constructor package-private.
                    Constructor<? extends JsNativeCommand> constructor = commandClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    JsNativeCommand command = constructor.newInstance();
                    // Each lookup returns a new command instance, wired to the manager's listener
                    // before it is handed back.
                    command.addListener(listener);
                    return command;
                } catch (Exception e) {
                    // Any reflection failure, such as a command class with no no-argument
                    // constructor, is reported as no command.
                    return null;
                }
            }
            return null;
        }
    }

    /** The worker threads that commands run their network calls on. */
    public static class ThreadPool {
        private static final ThreadPool INSTANCE = new ThreadPool();
        /**
         * A cached pool starts a new thread when none is idle and reuses idle ones, so a submitted
         * call does not queue behind another.
         */
        private final ExecutorService executor = Executors.newCachedThreadPool();

        public static ThreadPool getInstance() {
            return INSTANCE;
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }
    }
}
