/*
 * Stand-in for the web container library's handler registry (not served by any registry): maps a
 * bridge method to its handler class, runs a page's call through it, and publishes native events
 * to the open pages.
 */
package com.dianping.titans.js;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class JsHandlerFactory {
    private static final String TAG = "JsHandlerFactory";
    /** The handlers that the container brings, by the name that pages call them. */
    private static final String[][] BUILT_IN = {
            {"store", "com.dianping.titans.js.jshandler.StoreJsHandler"},
            {"retrieve", "com.dianping.titans.js.jshandler.RetrieveJsHandler"},
            {"remove", "com.dianping.titans.js.jshandler.RemoveJsHandler"},
            {"sendSMS", "com.dianping.titans.js.jshandler.SendSMSJsHandler"},
            {"startRecord", "com.dianping.titans.js.jshandler.record.StartRecordJsHandler"},
            {"stopRecord", "com.dianping.titans.js.jshandler.record.StopRecordJsHandler"},
            {"syncLog", "com.dianping.titans.js.jshandler.SyncLogJsHandler"},
            {"setPullDown", "com.dianping.titans.js.jshandler.SetPullDownJsHandler"},
            {"stopPullDown", "com.dianping.titans.js.jshandler.StopPullDownJsHandler"},
            {"setBouncesEnabled", "com.dianping.titans.js.jshandler.SetBouncesEnabledJsHandler"},
            {"titansTestGreet", "com.dianping.titans.js.jshandler.TitansTestGreetJsHandler"},
            {"preloadPage", "com.dianping.titans.js.jshandler.PreloadPageJsHandler"},
            {"shark", "com.dianping.titans.js.jshandler.SharkJsHandler"},
            {"registerServiceWorker", "com.dianping.titans.js.jshandler.RegisterServiceWorkerJsHandler"},
            {"updateWebBundle", "com.dianping.titans.js.jshandler.UpdateWebBundleJsHandler"},
            {"updateWebBundles", "com.dianping.titans.js.jshandler.UpdateWebBundlesJsHandler"},
            {"getUA", "com.dianping.titansadapter.js.GetUAJsHandler"},
            {"bind", "com.dianping.titansadapter.js.BindJsHandler"},
            {"logout", "com.dianping.titansadapter.js.LogoutJsHandler"},
            {"pay", "com.dianping.titansadapter.js.PayJsHandler"},
            {"share", "com.dianping.titansadapter.js.ShareJsHandler"},
            {"playVoice", "com.dianping.titansadapter.js.PlayVoiceJsHandler"},
            {"uploadPhoto", "com.dianping.titansadapter.js.UploadPhotoJsHandler"},
            {"downloadImage", "com.dianping.titansadapter.js.DownloadImageJsHandler"},
    };
    private static final Map<String, String> handlers = new ConcurrentHashMap<>();
    private static final Map<JsHost, Boolean> hosts = new WeakHashMap<>();

    static {
        for (String[] entry : BUILT_IN) {
            handlers.put(entry[0], entry[1]);
        }
    }

    private JsHandlerFactory() {
    }

    public static void registerJsHandler(String method, Class<? extends JsHandler> handlerClass) {
        handlers.put(method, handlerClass.getName());
    }

    /** Registers a handler; the signature is the caller's, kept by nothing here. */
    public static void registerJsHandler(String method, String signature, Class<? extends JsHandler> handlerClass) {
        registerJsHandler(method, handlerClass);
    }

    /** The same as registerJsHandler(method, handlerClass). */
    public static void a(String method, Class<? extends JsHandler> handlerClass) {
        registerJsHandler(method, handlerClass);
    }

    /**
     * Creates the handler of a call: a registered one, else one that the app's service table
     * names for the method; null when there is none.
     */
    public static JsHandler createJsHandler(JsHost host, JsBean bean) {
        String className = handlers.get(bean.method);
        BaseJsHandler handler;
        if (className == null) {
            List<BaseJsHandler> services = ServiceLoader.getServices(BaseJsHandler.class, bean.method);
            if (services.isEmpty()) {
                return null;
            }
            handler = services.get(0);
        } else {
            try {
                handler = (BaseJsHandler) Class.forName(className).newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e(TAG, "cannot create " + className, e);
                return null;
            }
        }
        handler.setJsHost(host);
        handler.setJsBean(bean);
        return handler;
    }

    /** Runs a message that a page posted and returns its handler; an unknown method or a handler that throws is answered as failed. */
    public static JsHandler dispatch(JsHost host, String message) {
        JsBean bean;
        try {
            bean = JsBean.parse(message);
        } catch (JSONException e) {
            Log.e(TAG, "malformed bridge message " + message, e);
            return null;
        }
        JsHandler handler = createJsHandler(host, bean);
        if (handler == null) {
            host.answer(bean.callbackId, failure("no handler for " + bean.method));
            return null;
        }
        try {
            handler.handle();
        } catch (RuntimeException e) {
            Log.e(TAG, bean.method + " failed", e);
            host.answer(bean.callbackId, failure(bean.method + " failed: " + e));
        }
        return handler;
    }

    static String failure(String message) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", "fail");
            json.put("errorMsg", message);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** Called by a container when it shows a page, so that published events reach it. */
    public static void addHost(JsHost host) {
        synchronized (hosts) {
            hosts.put(host, Boolean.TRUE);
        }
    }

    public static void removeHost(JsHost host) {
        synchronized (hosts) {
            hosts.remove(host);
        }
    }

    /** Sends a native event to every open page, on the main thread. */
    public static void publish(final JSONObject event) {
        final JsHost[] targets;
        synchronized (hosts) {
            targets = hosts.keySet().toArray(new JsHost[0]);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (JsHost host : targets) {
                    host.d("window.titansPublish && window.titansPublish(" + event + ")");
                }
            }
        });
    }

    /** The same as publish(event). */
    public static void a(JSONObject event) {
        publish(event);
    }
}
