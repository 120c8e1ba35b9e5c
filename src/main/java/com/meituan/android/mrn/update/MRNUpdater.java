/*
 * Downloads bundles on one background thread. downloadBundle asks the server's check-update
 * address for a bundle's entry, and fetch downloads that archive to the temp folder, checks its
 * status and MD5, unpacks it there as "name_version" and reports through the listener.
 * forceCheckUpdate runs the same path for each installed bundle and installs through
 * MRNBundleManager the versions not yet installed. init must run before getInstance, and the host
 * and the dev switches live in the container's storage.
 */
package com.meituan.android.mrn.update;

import android.content.Context;
import android.net.Uri;

import com.meituan.android.loader.impl.DynLoaderUtils;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNException;
import com.meituan.android.mrn.utils.DownloadFileUtil;
import com.meituan.android.mrn.utils.ZipUtil;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches bundles from the bundle server: asks its check-update endpoint for the newest version
 * of a bundle, downloads that archive, checks its MD5 and unpacks it into the temp folder as
 * "name_version". The server's address is the container's setting "mrn_update_host".
 */
public class MRNUpdater {
    /**
     * Storage key for the bundle server address, written by MRNDevSetBundleHostActivity and read
     * in checkUpdate.
     */
    public static final String KEY_HOST = "mrn_update_host";
    static final String KEY_TEST_ENV = "mrn_test_env";
    static final String KEY_CHECK_NOW = "mrn_check_update_now";
    static final String DEFAULT_HOST = "https://api.example/";
    private static MRNUpdater instance;
    private final Context context;
    private final File tempDir;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * One thread, so checks and downloads run one at a time in submit order; the downloadBundle
     * calls made inside forceCheckUpdate queue behind its loop.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private MRNUpdater(Context context) {
        this.context = context.getApplicationContext();
        this.tempDir = new File(this.context.getCacheDir(), "mrn_download");
    }

    public static synchronized void init(Context context) {
        instance = new MRNUpdater(context);
    }

    public static synchronized MRNUpdater getInstance() {
        if (instance == null) {
            throw new MRNException("call MRNUpdater.init first");
        }
        return instance;
    }

    /**
     * Fetches the newest version of the bundle and reports it to the listener: complete with the
     * folder that holds "name_version", progress "unZipFail" when the archive does not unpack, and
     * error otherwise. force is sent to the server, which may then answer a version that is
     * already installed.
     */
    public void downloadBundle(final String bundleName, final boolean force, final MRNDownloadListener listener) {
        executor.execute(() -> {
            String version = null;
            try {
                JSONObject bundle = checkUpdate(bundleName, force);
                // The answer holds no entry with this name.
                if (bundle == null) {
                    listener.onDownloadError(bundleName, null, "no such bundle");
                    return;
                }
                // getString throws if "version" or "url" is missing, which lands in the catch with
                // version still null or already set; a missing md5 gives "" and skips the hash
                // check.
                version = bundle.getString("version");
                fetch(bundleName, version, bundle.getString("url"), bundle.optString("md5"), listener);
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" rather than
                // passing null on.
                listener.onDownloadError(bundleName, version, String.valueOf(e.getMessage()));
            }
        });
    }

    /** Fetches the newest version of every installed bundle after delayMs and installs what is new. */
    public void forceCheckUpdate(long delayMs) {
        executor.execute(() -> {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException e) {
                // An interrupted wait checks nothing.
                return;
            }
            for (MRNBundle bundle : MRNBundleManager.sharedInstance().getAllBundles()) {
                downloadBundle(bundle.name, true, new MRNDownloadListener() {
                    public void onDownloadProgress(String name, String version, String progress) { }

                    public void onDownloadError(String name, String version, String msg) { }

                    public void onDownloadCompleteWithModel(String name, String version, File file, String module, MRNUrlModel model) { }

                    public void onDownloadComplete(String name, String version, File folder) {
                        // Skips versions already installed, since force may make the server answer
                        // one; the unpacked folder is tempDir plus "name_version".
                        if (MRNBundleManager.sharedInstance().getBundle(name, version) == null) {
                            MRNBundleManager.sharedInstance().installBundleFromFile(new File(folder, name + "_" + version));
                        }
                    }

                    public void onDownloadErrorWithModel(String name, String version, String msg, MRNUrlModel model) { }
                });
            }
        });
    }

    /** Whether the developer points the bundle checks at the test server. */
    public boolean isTestEnvironment() {
        return Boolean.parseBoolean(MRNCIPStorageCenter.b(context, KEY_TEST_ENV, "false"));
    }

    public void setTestEnvironment(boolean test) {
        MRNCIPStorageCenter.a(context, KEY_TEST_ENV, String.valueOf(test));
    }

    /** Whether the developer wants bundles checked at once rather than on the usual schedule. */
    public boolean isCheckUpdateImmediately() {
        return Boolean.parseBoolean(MRNCIPStorageCenter.b(context, KEY_CHECK_NOW, "false"));
    }

    public void setCheckUpdateImmediately(boolean now) {
        MRNCIPStorageCenter.a(context, KEY_CHECK_NOW, String.valueOf(now));
    }

    private JSONObject checkUpdate(String bundleName, boolean force) throws Exception {
        // The host stored by the dev screen, else the built-in default.
        String host = MRNCIPStorageCenter.b(context, KEY_HOST, DEFAULT_HOST);
        IAppProvider app = AppProvider.getInstance();
        Uri.Builder url = Uri.parse(host).buildUpon().appendEncodedPath("mrn/checkUpdate")
                .appendQueryParameter("bundle", bundleName)
                .appendQueryParameter("force", String.valueOf(force));
        // Without an app provider the app fields are left out of the query.
        if (app != null) {
            url.appendQueryParameter("app", app.getAppName())
                    .appendQueryParameter("appVersion", String.valueOf(app.getVersionCode()))
                    .appendQueryParameter("mrnVersion", app.getMRNVersion());
        }
        // A blocking call, made on the executor thread.
        Response response = client.newCall(new Request.Builder().url(url.build().toString()).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new Exception("check update answered " + response.code());
            }
            // Expects {"data":{"bundles":[...]}}; a missing key or bad JSON throws and reaches the
            // listener as an error.
            JSONArray bundles = new JSONObject(response.body().string()).getJSONObject("data").getJSONArray("bundles");
            for (int i = 0; i < bundles.length(); i++) {
                if (bundleName.equals(bundles.getJSONObject(i).optString("name"))) {
                    return bundles.getJSONObject(i);
                }
            }
            return null;
        } finally {
            // Runs on every way out, including the thrown non-success status, so the response body
            // is released.
            response.body().close();
        }
    }

    private void fetch(final String name, final String version, String url, final String md5, final MRNDownloadListener listener) {
        // For "rn_food_home" at "1.2.0" the archive is "rn_food_home_1.2.0.zip" and the unpacked
        // folder is "rn_food_home_1.2.0", both in tempDir.
        final File zip = new File(tempDir, name + "_" + version + ".zip");
        zip.getParentFile().mkdirs();
        MRNBundleDownloader.getInstance().downloadBundle(url, zip, new MRNBundleDownloadCallback() {
            @Override
            public void onSuccess(MRNUrlModel model) {
                // A status code of 0 or less, as in MRNUrlModel's -999 when nothing was saved, or
                // an MD5 that differs ignoring case rejects the archive.
                if (model.code <= 0 || (!md5.isEmpty() && !md5.equalsIgnoreCase(DynLoaderUtils.md5(zip)))) {
                    zip.delete();
                    listener.onDownloadError(name, version, "bad archive");
                    return;
                }
                File folder = new File(tempDir, name + "_" + version);
                // Removes an earlier unpack of the same version so its leftover files do not mix
                // in.
                DownloadFileUtil.deleteRecursively(folder);
                boolean unzipped = ZipUtil.unzip(zip, folder);
                // The archive is deleted whether or not unpacking worked.
                zip.delete();
                if (!unzipped) {
                    // An unpack failure goes to onDownloadProgress, not onDownloadError.
                    listener.onDownloadProgress(name, version, "unZipFail");
                    return;
                }
                // Passes tempDir, not the unpacked folder; listeners join name and version to find
                // it.
                listener.onDownloadComplete(name, version, tempDir);
            }

            @Override
            public void onFailure(Throwable throwable, int code) {
                listener.onDownloadError(name, version, throwable + " (" + code + ")");
            }
        });
    }
}
