/*
 * Static, synchronized helpers over a shared list of bundles and one target bundle. hasBundle
 * reports whether a name and version pair is in that list. After a download of the target bundle,
 * checkBundle posts the task id as JSON to a checking service, using a lazily built OkHttp client.
 */
package com.meituan.android.mrn.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MRNAutoTestDownloadUtils {

    private static String logTag = "AutoTestDownloadUtils";

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static OkHttpClient httpClient = null;

    private static int taskId = -1;
    /**
     * Shared state read under the class lock. While bundles is null or empty, both methods return
     * early.
     */
    private static List<Bundle> bundles = null;
    private static Bundle targetBundle = null;

    private static int retryCount = 0;
    private static int maxRetry;

    private static boolean enabled = false;

    public static synchronized void checkBundle(boolean download, final Bundle bundle) {
        if (!download) return;
        // Compared by reference, so only the very object held in targetBundle passes, not an equal
        // copy.
        if (bundle == null || bundles == null || bundles.size() <= 0 || bundle != targetBundle) return;
        // Built once, inside the class lock, with a 60-second connect timeout, a 20-second read
        // timeout and a zero write timeout, which OkHttp treats as no limit.
        if (httpClient == null) {
            httpClient = new OkHttpClient();
            httpClient.setConnectTimeout(60 * 1000, TimeUnit.MILLISECONDS);
            httpClient.setReadTimeout(20 * 1000, TimeUnit.MILLISECONDS);
            httpClient.setWriteTimeout(0, TimeUnit.MILLISECONDS);
        }
        try {
            JSONObject postData = new JSONObject();
            postData.put("task_id", taskId);

            Request request = new Request.Builder()
                    .url("http://203.0.113.10:8001/checkBundleInfo")
                    .post(RequestBody.create(MediaType.parse("application/json"), postData.toString()))
                    .build();
            // enqueue returns at once, so checkBundle does not wait for the server.
            httpClient.newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                        }
                    });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan that skips null entries and needs both name and version to match exactly. An
     * empty name or version returns false without scanning.
     */
    public static synchronized boolean hasBundle(String bundleName, String bundleVersion) {
        if (bundles == null || bundles.size() <= 0 || TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(bundleVersion))
            return false;
        for (Bundle bundle : bundles) {
            if (bundle == null || !TextUtils.equals(bundleName, bundle.bundleName) || !TextUtils.equals(bundleVersion, bundle.bundleVersion))
                continue;
            return true;
        }
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
