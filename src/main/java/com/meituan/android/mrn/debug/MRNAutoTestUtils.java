/*
 * Reports which JS bundles a React Native instance has loaded to a fixed test endpoint, and
 * answers whether a given bundle name and version is in the cached bundles list. reportBundleList
 * reads the loaded script paths from the current CatalystInstanceImpl and turns each path into a
 * name and version pair. It wraps those pairs with taskId in a JSON body and posts it without
 * waiting for a reply. Both static methods are synchronized on the class, so they also run one at
 * a time with respect to each other.
 */
package com.meituan.android.mrn.debug;

import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class MRNAutoTestUtils {
    /**
     * When a patch is installed here, PatchProxy.isSupport returns true and each method hands its
     * arguments to PatchProxy.accessDispatch instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tags each report; while it is null or empty, reportBundleList sends nothing.
     */
    public static String taskId;
    /**
     * Created on the first report and reused afterwards; only touched inside the synchronized
     * method, so one instance is built.
     */
    public static OkHttpClient httpClient;
    public static List<ResponseBundle> bundles;

    /**
     * Does nothing in a release environment, with a null manager or with no taskId. Any exception
     * while building the body is caught and printed, so one unparseable path ends the whole
     * report, not just that entry.
     */
    public static synchronized void reportBundleList(ReactInstanceManager reactInstanceManager) {
        if (PatchProxy.isSupport(new Object[]{reactInstanceManager}, null, changeQuickRedirect, true, "676506ceec33d9774d53dc673ab53c17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactInstanceManager}, null, changeQuickRedirect, true, "676506ceec33d9774d53dc673ab53c17");
        } else if (!Environments.isRelease() && reactInstanceManager != null && !TextUtils.isEmpty(taskId)) {
            if (httpClient == null) {
                httpClient = new OkHttpClient();
                // Allows 60 s to connect and 20 s to read; a write timeout of 0 means no limit in
                // OkHttp.
                httpClient.setConnectTimeout(60000, TimeUnit.MILLISECONDS);
                httpClient.setReadTimeout(20000, TimeUnit.MILLISECONDS);
                httpClient.setWriteTimeout(0, TimeUnit.MILLISECONDS);
            }
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("task_id", taskId);
                JSONArray jSONArray = new JSONArray();
                // The list is read only when a context exists and its instance is a
                // CatalystInstanceImpl; otherwise an empty bundles array is still posted.
                if (reactInstanceManager.getCurrentReactContext() != null && reactInstanceManager.getCurrentReactContext().getCatalystInstance() instanceof CatalystInstanceImpl) {
                    List<String> loadedJSList = reactInstanceManager.getCurrentReactContext().getCatalystInstance().getLoadedJSList();
                    if (loadedJSList != null && loadedJSList.size() > 0) {
                        for (String str : loadedJSList) {
                            // Path segment looks like "<bundleName>_<bundleVersion>"
                            String substring = str.split("mrn/assets/")[1].split("/index.js")[0];
                            // Splitting on the last underscore lets names contain underscores:
                            // "rn_foo_bar_1.2.0" gives name "rn_foo_bar" and version "1.2.0". With
                            // no underscore, lastIndexOf is -1 and substring throws, which lands
                            // in the catch below.
                            int lastIndexOf = substring.lastIndexOf("_");
                            String substring2 = substring.substring(0, lastIndexOf);
                            String substring3 = substring.substring(lastIndexOf + 1);
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put("bundleName", substring2);
                            jSONObject2.put("bundleVersion", substring3);
                            jSONArray.put(jSONObject2);
                        }
                    }
                }
                jSONObject.put("bundles", jSONArray);
                // The request is sent asynchronously, and both callbacks ignore the response content
                // and any failure.
                httpClient.newCall(new Request.Builder().url("http://203.0.113.10:8001/callbackBundleList").post(RequestBody.create(MediaType.parse("application/json"), jSONObject.toString())).build()).enqueue(new Callback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFailure(Request request, IOException iOException) {
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // Closing the body releases the connection back to the client.
                            response.body().close();
                        } catch (IOException e) {
                        }
                    }
                });
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when some non-null entry matches both name and version exactly; a null or
     * empty list, or an empty name or version, gives false.
     */
    public static synchronized boolean hasBundle(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "ec9dd14619ad19e7a1ed976decd660ce", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "ec9dd14619ad19e7a1ed976decd660ce")).booleanValue();
        } else if (bundles == null || bundles.size() <= 0 || TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return false;
        } else {
            for (ResponseBundle next : bundles) {
                if (next != null && TextUtils.equals(str, next.name) && TextUtils.equals(str2, next.version)) {
                    return true;
                }
            }
            return false;
        }
    }
}
