package com.dianping.titans.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.sankuai.meituan.android.knb.KNBWebCompat;
import com.sankuai.meituan.android.knb.KNBWebCompactFactory;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

/** A page in the web container, as a test drives it: posts bridge messages and reads the answers. */
public class BridgePage {
    public final Activity activity;
    public final KNBWebCompat container;
    public final WebView webView;

    public BridgePage() {
        this(Robolectric.buildActivity(Activity.class).setup().get());
    }

    public BridgePage(Activity activity) {
        this(activity, newContainer(activity, "http://127.0.0.1/page.html"));
    }

    /** A page that shows url. */
    public BridgePage(String url) {
        this(Robolectric.buildActivity(Activity.class).setup().get(), url);
    }

    private BridgePage(Activity activity, String url) {
        this(activity, newContainer(activity, url));
    }

    /** The page of a container that a screen shows. */
    public BridgePage(Activity activity, KNBWebCompat container) {
        this.activity = activity;
        this.container = container;
        webView = container.getWebView();
    }

    private static KNBWebCompat newContainer(Activity activity, String url) {
        KNBWebCompat container = KNBWebCompactFactory.a(1);
        Bundle args = new Bundle();
        args.putString("url", url);
        container.a(activity, args);
        container.a(LayoutInflater.from(activity), null);
        container.b(args);
        return container;
    }

    /** Posts {"method", "args", "callbackId"} the way the page's script does, and runs the main thread. */
    public void call(String method, JSONObject args, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("method", method).put("callbackId", callbackId);
        if (args != null) {
            message.put("args", args);
        }
        Object bridge = shadowOf(webView).getJavascriptInterface(KNBWebCompat.BRIDGE_NAME);
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message.toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result that the last script sent to the page's callback of callbackId. */
    public JSONObject answer(String callbackId) throws Exception {
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.titansCallback(" + JSONObject.quote(callbackId) + ",";
        int start = script == null ? -1 : script.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        return new JSONObject(script.substring(start + prefix.length(), script.length() - 1));
    }
}
