/*
 * Sets up a debug screen that finds a development server, from a scanned QR code, a launch URI or
 * a typed host, and opens a page against it. Server addresses reach ConfigTask, which fetches
 * index.config from that host on a background thread. The result stores the server's module name
 * as mrn_server_component in the default preferences. It then calls jumpToRNActivityWithHost,
 * which saves the host under debug_http_host and either launches a reload deep link or returns the
 * host to the caller. The URL text field is kept in a private "mrn" preferences file and restored
 * on the next onCreate. reloadServerComponetnToEdit and onDestroy keep the field's mrn_component
 * value in step with the stored one.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.CustomCaptureActivity;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MRNDevScanActivity extends Activity {

    /**
     * Key in the default SharedPreferences under which the chosen server host is stored;
     * jumpToRNActivityWithHost is the only writer.
     */
    private static final String PREFS_DEBUG_SERVER_HOST_KEY = "debug_http_host";
    /**
     * Every method first asks PatchProxy.isSupport with this static; when it answers true the call
     * is routed through accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EditText urlEditText;
    private EditText hostEditText;
    public SharedPreferences sharedPreferences;
    /**
     * Launch mode from the "type" intent extra: 0 (the default) makes jumpToRNActivityWithHost
     * open a reload link, and any other value makes it return the host as the activity result.
     */
    private int type;
    private String url;
    /**
     * Compiled once in the constructor and used only by isIP.
     */
    private Pattern pattern;

    public MRNDevScanActivity() {
        // When a replacement is registered, the call is dispatched to it and the pattern is never
        // compiled, so isIP would then meet a null pattern.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52f79ef2eeef781513cef18ca190c85b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52f79ef2eeef781513cef18ca190c85b");
            return;
        }
        // Matches four dot-separated numbers from 0 to 255, with no leading zeros beyond a single
        // digit, such as 192.168.1.3.
        this.pattern = Pattern.compile("((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))");
    }

    /**
     * Common end point for manual entry and for a loaded server config; it always finishes this
     * activity.
     */
    private void jumpToRNActivityWithHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "e9b702902e6c2c3d6357acfcabfd5b0d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "e9b702902e6c2c3d6357acfcabfd5b0d");
            return;
        }
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (host.endsWith("/")) {
            host = host.replace("/", "");
        }
        // apply() writes asynchronously, so the host is stored even though finish() follows at
        // once.
        this.sharedPreferences.edit().putString(PREFS_DEBUG_SERVER_HOST_KEY, host).apply();
        if (this.type == 0) {
            Uri scanUri = Uri.parse(this.urlEditText.getText().toString());
            String jumpUrl = "imeituan://www.app.example/mrn/reload?mrn_biz=" + scanUri.getQueryParameter("mrn_biz") + "&";
            String jumpUrl2 = jumpUrl + "mrn_entry" + "=" + scanUri.getQueryParameter("mrn_entry") + "&";
            SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // A component name saved from a server config (see onConfigLoaded) takes priority over
            // the one in the text field, which is used only when nothing is saved.
            String serverComponent = spf.getString("mrn_server_component", "");
            if (TextUtils.isEmpty(serverComponent)) {
                serverComponent = scanUri.getQueryParameter("mrn_component");
            }
            Intent toRN = new Intent("android.intent.action.VIEW", Uri.parse(jumpUrl2 + "mrn_component" + "=" + serverComponent));
            toRN.putExtra("url", host);
            // Request code 222 is the same one onActivityResult handles by refreshing the
            // component in the text field, but finish() runs directly after the launch here.
            startActivityForResult(toRN, 222);
            finish();
            return;
        }
        // For any nonzero type the cleaned host goes back to the caller in the "url" extra with
        // RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("url", host);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5d895a7238e6392dfe68c23da04df73b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "5d895a7238e6392dfe68c23da04df73b");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Code 111 is the scanner started by the mrn_test_text3 button; code 222 follows a page
        // launched for testing.
        if (requestCode == 111) {
            if (data != null && data.getExtras() != null) {
                String scannedUrl = data.getExtras().getString("result_url").replace("http://", "");
                Log.d("MRN", "url:" + scannedUrl);
                Uri parse = Uri.parse(scannedUrl);
                String scheme = parse.getScheme();
                // For an app-scheme link the server address comes from its "server" query
                // parameter; a link without it only shows an error toast.
                if ("imeituan".equalsIgnoreCase(scheme) || "dianping".equalsIgnoreCase(scheme)) {
                    String serverUrl = parse.getQueryParameter("server");
                    if (serverUrl == null) {
                        Toast.makeText(this, "二维码协议不正确:" + scannedUrl, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Every slash is stripped so that getDevServerConfigURL receives a bare
                    // host:port.
                    if (serverUrl.contains("/")) {
                        serverUrl = serverUrl.replace("/", "");
                    }
                    new ConfigTask().execute(new String[]{serverUrl});
                } else if (isIP(scannedUrl)) {
                    if (scannedUrl.contains("/")) {
                        scannedUrl = scannedUrl.replace("/", "");
                    }
                    new ConfigTask().execute(new String[]{scannedUrl});
                } else {
                    Toast.makeText(this, "二维码协议不正确:" + scannedUrl, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 222) {
            // A page launched with request code 222 has returned, so the text field picks up any
            // component name that server configs have stored meanwhile.
            reloadServerComponetnToEdit();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1bfbdc1af4d6717fc48672e551b0555c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "1bfbdc1af4d6717fc48672e551b0555c");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mrn_common_dev_scan);
        // Read before any button can be pressed, because jumpToRNActivityWithHost branches on it.
        this.type = getIntent().getIntExtra("type", 0);
        Uri uri = getIntent().getData();
        // A launch URI with a non-empty "server" parameter loads that server's config at once and
        // hides the manual controls. The fields used by the task's result are assigned later in
        // this method, and onPostExecute runs on the main thread only after onCreate returns.
        if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("server"))) {
            String serverHost = uri.getQueryParameter("server").replace("http://", "");
            new ConfigTask().execute(new String[]{serverHost});
            findViewById(R.id.mrn_scan_root).setVisibility(View.GONE);
        }
        this.urlEditText = (EditText) findViewById(R.id.mrn_dev_url);
        this.hostEditText = (EditText) findViewById(R.id.mrn_host_edit);
        // Opens the URL from the text field as a VIEW intent unchanged, with request code 222 so
        // the component name is refreshed when it returns.
        findViewById(R.id.mrn_test_text).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f6364e062576c0cf04a0729ac714ccf6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f6364e062576c0cf04a0729ac714ccf6");
                    return;
                }
                Intent toRN = new Intent("android.intent.action.VIEW", Uri.parse(MRNDevScanActivity.this.urlEditText.getText().toString()));
                MRNDevScanActivity.this.startActivityForResult(toRN, 222);
            }
        });
        // This button and mrn_host_btn do the same thing: they pass the typed host, unchecked, to
        // jumpToRNActivityWithHost.
        findViewById(R.id.mrn_test_text2).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4f1882352c1bb3a2bdb82b0afb13f1d0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4f1882352c1bb3a2bdb82b0afb13f1d0");
                    return;
                }
                String host = MRNDevScanActivity.this.hostEditText.getText().toString();
                MRNDevScanActivity.this.jumpToRNActivityWithHost(host);
            }
        });
        findViewById(R.id.mrn_host_btn).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "de6bc517c92fd6e1727663e494fe610e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "de6bc517c92fd6e1727663e494fe610e");
                    return;
                }
                String host = MRNDevScanActivity.this.hostEditText.getText().toString();
                MRNDevScanActivity.this.jumpToRNActivityWithHost(host);
            }
        });
        findViewById(R.id.mrn_test_text3).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "257147a016e2fb87b3110b78424f7450", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "257147a016e2fb87b3110b78424f7450");
                    return;
                }
                // Starts the QR scanner; its result arrives in onActivityResult under request code
                // 111.
                Intent intent = new Intent(MRNDevScanActivity.this, CustomCaptureActivity.class);
                MRNDevScanActivity.this.startActivityForResult(intent, 111);
            }
        });
        // Restores the URL text saved by onDestroy in the private "mrn" preferences file; an empty
        // saved value leaves the layout's text in place.
        SharedPreferences preferences = getSharedPreferences("mrn", Context.MODE_PRIVATE);
        String savedUrl = preferences.getString("url", "");
        if (!TextUtils.isEmpty(savedUrl)) {
            this.urlEditText.setText(savedUrl);
        }
    }

    @Override // android.app.Activity
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "352a85da015bd6d88d361e4adfdb9d35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "352a85da015bd6d88d361e4adfdb9d35");
            return;
        }
        super.onDestroy();
        // Saves state so the next onCreate can restore the URL field.
        SharedPreferences preferences = getSharedPreferences("mrn", Context.MODE_PRIVATE);
        Uri scanUri = Uri.parse(this.urlEditText.getText().toString());
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String serverComponent = spf.getString("mrn_server_component", "");
        // The stored component is overwritten with the text field's mrn_component only when both
        // are already non-empty, so an empty store is never filled from here.
        if (!TextUtils.isEmpty(scanUri.getQueryParameter("mrn_component")) && !TextUtils.isEmpty(serverComponent)) {
            spf.edit().putString("mrn_server_component", scanUri.getQueryParameter("mrn_component")).apply();
        }
        preferences.edit().putString("url", this.urlEditText.getText().toString()).apply();
    }

    /**
     * Puts the stored component name into the mrn_component parameter of the URL text field, using
     * replace below.
     */
    private void reloadServerComponetnToEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "05b071bb7a6d3df1d1b8855872e9101b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "05b071bb7a6d3df1d1b8855872e9101b");
            return;
        }
        String currentUrl = this.urlEditText.getText().toString();
        Uri scanUri = Uri.parse(currentUrl);
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String serverComponent = spf.getString("mrn_server_component", "");
        if (!TextUtils.isEmpty(scanUri.getQueryParameter("mrn_component")) && !TextUtils.isEmpty(serverComponent)) {
            this.urlEditText.setText(replace(currentUrl, "mrn_component", serverComponent));
        }
    }

    /**
     * Raw AsyncTask: doInBackground receives the host array passed to execute and hands it to
     * fetchConfig, and onPostExecute passes the resulting JSONObject, or null, to onConfigLoaded.
     */
    private class ConfigTask extends AsyncTask {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Stays null unless the response body parsed as JSON, so a null return means the fetch or
         * parse failed.
         */
        private JSONObject config;

        private ConfigTask() {
            if (PatchProxy.isSupport(new Object[]{MRNDevScanActivity.this}, this, changeQuickRedirect, false, "f32ef30f4f069bb8fa32dcbca2ae1924", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MRNDevScanActivity.this}, this, changeQuickRedirect, false, "f32ef30f4f069bb8fa32dcbca2ae1924");
                return;
            }
            this.config = null;
        }

        @Override
        public Object doInBackground(Object[] hosts) {
            // The caller passes a String array to execute, so the cast holds for this class's own
            // calls.
            return fetchConfig((String[]) hosts);
        }

        @Override
        public void onPostExecute(Object result) {
            onConfigLoaded((JSONObject) result);
        }

        public JSONObject fetchConfig(String... voids) {
            if (PatchProxy.isSupport(new Object[]{voids}, this, changeQuickRedirect, false, "b970a0ab837515b2e6e8cda9c2aaf952", 4611686018427387904L)) {
                return (JSONObject) PatchProxy.accessDispatch(new Object[]{voids}, this, changeQuickRedirect, false, "b970a0ab837515b2e6e8cda9c2aaf952");
            }
            try {
                // Only strs[0] is read below; any further hosts are ignored.
                final String[] strs = voids.clone();
                final String url = Uri.parse(MRNDevScanActivity.this.getDevServerConfigURL(strs[0])).buildUpon().build().toString();
                // execute() is synchronous, which is allowed here because this runs in
                // doInBackground.
                Response response = new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
                this.config = new JSONObject(response.body().string());
                // The host is stored inside the config so that onConfigLoaded can pass it to
                // jumpToRNActivityWithHost after the round trip.
                this.config.put("mrnurl", strs[0]);
            } catch (JSONException e) {
                // Toasts must be shown on the main thread, so both failure paths post to it and
                // then return the still-null config.
                UIThreadUtil.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "636cd9f67cedf31bbe288c2e573c8565", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "636cd9f67cedf31bbe288c2e573c8565");
                        } else {
                            Toast.makeText(MRNDevScanActivity.this, "本地server返回数据异常", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                e.printStackTrace();
            } catch (IOException e) {
                // An IOException covers an unreachable host or a failed request.
                UIThreadUtil.runOnUiThread(new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "215656b95f0c8656c6e1f5951b3f4e0a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "215656b95f0c8656c6e1f5951b3f4e0a");
                        } else {
                            Toast.makeText(MRNDevScanActivity.this, "连接异常,请确保手机和电脑在同一网段", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                FLog.c("ReactNative", "Failed not talk to server", e);
            }
            return this.config;
        }

        /**
         * Receives fetchConfig's result on the main thread; a null config does nothing, since the
         * failure was already reported by a toast.
         */
        public void onConfigLoaded(final JSONObject loadedConfig) {
            if (PatchProxy.isSupport(new Object[]{loadedConfig}, this, changeQuickRedirect, false, "e793fdb5ba77927d4b46c85ce9fefb9f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loadedConfig}, this, changeQuickRedirect, false, "e793fdb5ba77927d4b46c85ce9fefb9f");
                return;
            }
            UiThreadUtil.b();
            if (loadedConfig != null) {
                super.onPostExecute(loadedConfig);
                PrinterHolder.a().a(ReactDebugOverlayTags.c, "RNCore: load from Server");
                try {
                    // Needs a "data" object with a "moduleName" string; if either is missing,
                    // getJSONObject or getString throws and the catch below shows the bad-data
                    // toast.
                    String server = loadedConfig.getJSONObject("data").getString("moduleName");
                    if (!TextUtils.isEmpty(server)) {
                        PreferenceManager.getDefaultSharedPreferences(MRNDevScanActivity.this.getApplicationContext()).edit().putString("mrn_server_component", server).apply();
                    }
                    // Runs after the module name has been queued for saving, so
                    // reloadServerComponetnToEdit and the default-type branch of
                    // jumpToRNActivityWithHost read the new name from the shared preferences
                    // instance.
                    UIThreadUtil.runOnUiThread(new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d18574da10adcb86dcb13bf429895f7a", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d18574da10adcb86dcb13bf429895f7a");
                                return;
                            }
                            try {
                                MRNDevScanActivity.this.reloadServerComponetnToEdit();
                                MRNDevScanActivity.this.jumpToRNActivityWithHost(loadedConfig.getString("mrnurl"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The task has already finished by this point; the call comes after the jump
                    // has been posted.
                    cancel(true);
                } catch (JSONException e) {
                    // Reached only when the fetched JSON lacks data.moduleName; nothing is saved
                    // and no navigation happens.
                    Toast.makeText(MRNDevScanActivity.this, "本地server返回数据异常", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        }
    }

    public String getDevServerConfigURL(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "2e238b7e3470831d28ea0b2322e45990", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "2e238b7e3470831d28ea0b2322e45990");
        }
        return String.format(Locale.US, "http://%s/index.config", host);
    }

    public boolean isIP(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "d476ed8ac416a703b982609cac4337d2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "d476ed8ac416a703b982609cac4337d2")).booleanValue();
        }
        return this.pattern.matcher(text).find();
    }

    /**
     * Swaps the value of every key=... occurrence in a URL for key=value; the value runs up to the
     * next '&' or the end of the string.
     */
    public static String replace(String originUrl, String key, String value) {
        if (PatchProxy.isSupport(new Object[]{originUrl, key, value}, null, changeQuickRedirect, true, "59ac8980473c2748780e546626dd46c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{originUrl, key, value}, null, changeQuickRedirect, true, "59ac8980473c2748780e546626dd46c4");
        } else if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(key)) {
            // An empty URL or key returns the input unchanged, including null.
            return originUrl;
        } else {
            // The key is put into the regex as it stands, and value goes in as replacement text;
            // for example "a=1&mrn_component=old&b=2" with key mrn_component and value new gives
            // "a=1&mrn_component=new&b=2".
            return originUrl.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
        }
    }
}
