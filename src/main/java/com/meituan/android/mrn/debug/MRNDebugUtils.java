/*
 * Opens MRN pages, the MRN debug page and server-hosted debug modules, and keeps the
 * rn_mrn_mrn-debug bundle installed. Every opening path in this class ends in startMRNActivity,
 * which builds the mrn_internal URI and starts the Activity; openScene, openModuleWithProperties
 * and openDebugWithTargetInfo all feed into it. loadFromServer fetches a module config over HTTP,
 * loads its fonts, and then opens the module on the UI thread through openDebugModule.
 * ensureDebugBundle and requestDebugBundleUpdate check for and install the debug bundle, throttled
 * by the shared static lastCheckTime. Most methods first ask PatchProxy whether to dispatch
 * through changeQuickRedirect, and skip their own body when it does.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.ReactCIPStorageCenter;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.UpdateProvider;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.MRNCheckUpdateRequest;
import com.meituan.android.mrn.update.MRNCheckUpdateResponse;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.RequestBundleInfo;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.FontsUtils;
import com.meituan.android.mrn.utils.UIThreadUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Static-only helper; it keeps no per-call state apart from the two static fields below.
 */
public final class MRNDebugUtils {
    /**
     * Time in milliseconds of the last debug-bundle update request, shared by all callers of
     * ensureDebugBundle. Starting at -1 makes the first check pass: now - (-1) is always at least
     * 600000.
     */
    public static long lastCheckTime = -1L;
    /**
     * Checked by the PatchProxy calls at the top of most methods; when PatchProxy reports support,
     * the call goes through accessDispatch instead of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 以调试模式打开指定模块
     */
    public static void openDebugModule(Context context, Class activityClass, String startPage, JSONObject debugOpenContainer) {
        // The JSON properties become string URL parameters in openModuleWithProperties. Because
        // bundle and component names are passed on as null, debugOpenContainer must carry mrn_biz
        // and mrn_entry keys, or startMRNActivity throws.
        openModuleWithProperties(context, activityClass, startPage, debugOpenContainer);
    }

    /**
     * Thin entry point: it passes the initial properties as URL parameters and no extra Intent
     * Bundle.
     */
    public static void openScene(Context context, Class<? extends Activity> activityClass, String bundleName, String componentName, String moduleName, Map<String, String> initialProperties) {
        if (!PatchProxy.isSupport(new Object[]{context, activityClass, bundleName, componentName, moduleName, initialProperties}, null, changeQuickRedirect, true, "22cac12fd4f401e35c1f1357d330046b", 4611686018427387904L)) {
            // Null options means only the URI data reaches the started Activity.
            startMRNActivity(context, activityClass, bundleName, componentName, moduleName, initialProperties, null);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, activityClass, bundleName, componentName, moduleName, initialProperties}, null, changeQuickRedirect, true, "22cac12fd4f401e35c1f1357d330046b");
    }

    /**
     * 打开MRN页面
     *
     * @param context    必须
     * @param options    可选
     */
    public static void startMRNActivity(Context context, Class<? extends Activity> activityClass, String bundleName, String componentName, String moduleName, Map<String, String> params, Bundle options) {
        if (PatchProxy.isSupport(new Object[]{context, activityClass, bundleName, componentName, moduleName, params, options}, null, changeQuickRedirect, true, "89334baa06c7d9474fb7de94032ee5bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, activityClass, bundleName, componentName, moduleName, params, options}, null, changeQuickRedirect, true, "89334baa06c7d9474fb7de94032ee5bf");
            return;
        }
        int flags;
        // Only a null context is rejected here; a context that cannot start activities fails later
        // in startActivity.
        if (context == null) {
            throw new IllegalArgumentException("context 参数不能为空");
        }
        String mrnBizName = bundleName;
        String mrnEntryName = componentName;
        String mrnComponentName = moduleName;

        // Explicit arguments take priority over the map. For example, bundleName "a" with params
        // mrn_biz "b" gives "a"; a null bundleName gives "b".
        if (params != null) {
            mrnBizName = ((bundleName == null) ? params.get("mrn_biz") : bundleName);
            mrnEntryName = ((componentName == null) ? params.get("mrn_entry") : componentName);
            mrnComponentName = ((moduleName == null) ? params.get("mrn_component") : moduleName);
        }
        // All three names must be non-empty after the fallback, otherwise the page URI cannot name
        // its bundle, entry and component.
        if (TextUtils.isEmpty(mrnBizName) || TextUtils.isEmpty(mrnEntryName) || TextUtils.isEmpty(mrnComponentName)) {
            throw new IllegalArgumentException("参数不能为空");
        }
        // 拼接page路径
        Uri.Builder builder = Uri.parse("mrn_internal://mrn/mrn").buildUpon();
        builder.appendQueryParameter("mrn_biz", mrnBizName);
        builder.appendQueryParameter("mrn_entry", mrnEntryName);
        builder.appendQueryParameter("mrn_component", mrnComponentName);
        // The remaining map entries ride along as query parameters of the same URI.
        if (params != null) {
            // 拼接其他参数
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                // The three name keys were already appended above, so skipping them here avoids
                // duplicate query parameters with possibly different values.
                if ("mrn_biz".equals(key) || "mrn_entry".equals(key) || "mrn_component".equals(key)) {
                    continue;
                }
                String value = entry.getValue();
                // Null or empty values are dropped, so a key mapped to "" never appears in the
                // URI.
                if (!TextUtils.isEmpty(value)) {
                    builder.appendQueryParameter(key, value);
                }
            }
        }

        // A null class, or one that does not implement IMRNScene, falls back to MRNBaseActivity,
        // so the page is always hosted by an MRN scene.
        if (!(activityClass != null && IMRNScene.class.isAssignableFrom(activityClass))){
            activityClass = MRNBaseActivity.class;
        }
        Intent intent = new Intent(context, activityClass);
        // options carries extras that do not fit in the URI, such as the JSON launch options added
        // by openDebugWithTargetInfo.
        if (options != null) {
            intent.putExtras(options);
        }
        intent.setData(builder.build());
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a non-Activity
        // context such as the application context. The existing flags are kept and the bit is ORed
        // in.
        if (!(context instanceof Activity)) {
            flags = intent.getFlags();
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
            intent.setFlags(flags);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the debug page with no scene delegate, so only startPage, debugOpenContainer and, for
     * an Activity context, the current page URI are passed.
     */
    public static void openMRNDebugPage(Context context, String startPage, String debugOpenContainer) {
        if (!PatchProxy.isSupport(new Object[]{context, startPage, debugOpenContainer}, null, changeQuickRedirect, true, "0d512a99d1d6224fb504b1063d87384e", 4611686018427387904L)) {
            openDebugWithDelegate(context, null, startPage, debugOpenContainer);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, startPage, debugOpenContainer}, null, changeQuickRedirect, true, "0d512a99d1d6224fb504b1063d87384e");
    }

    /**
     * Packs startPage and debugOpenContainer as parameters. The delegate, when given, lets the
     * debug page learn about the page being debugged.
     */
    public static void openDebugWithDelegate(Context context, MRNSceneCompatDelegate sceneDelegate, String startPage, String debugOpenContainer) {
        if (PatchProxy.isSupport(new Object[]{context, sceneDelegate, startPage, debugOpenContainer}, null, changeQuickRedirect, true, "461be73746fb4d616569a8e63a649e1f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, sceneDelegate, startPage, debugOpenContainer}, null, changeQuickRedirect, true, "461be73746fb4d616569a8e63a649e1f");
            return;
        }
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("startPage", startPage);
        extraParams.put("debugOpenContainer", debugOpenContainer);
        // A null activity class here makes startMRNActivity host the debug page in
        // MRNBaseActivity.
        openDebugWithTargetInfo(context, null, sceneDelegate, extraParams);
    }

    private static void openDebugWithTargetInfo(Context context, Class<? extends Activity> activityClass,MRNSceneCompatDelegate delegate, Map<String, String> extraParams) {
        if (PatchProxy.isSupport(new Object[]{context, activityClass,delegate, extraParams}, null, changeQuickRedirect, true, "f65ee9a7ea7d1841757818d33030efe1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, activityClass,delegate, extraParams}, null, changeQuickRedirect, true, "f65ee9a7ea7d1841757818d33030efe1");
            return;
        }
        // Unlike startMRNActivity, a null context is ignored silently here instead of throwing.
        if(context == null) {
            return;
        }
        // Collects the debugTarget* parameters that describe the calling page; they all reach the
        // debug page as URI query parameters.
        Map<String, String> params = new HashMap<>();
        Bundle bundle = new Bundle();
        if (extraParams != null) {
            params.putAll(extraParams);
        }

        // When the caller is itself an Activity, its Intent data URI is forwarded as
        // debugTargetUri.
        if (context instanceof Activity) {
            Intent intent = ((Activity)context).getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    params.put("debugTargetUri", uri.toString());
                }
            }
        }
        if (delegate != null) {
            // Engine id and page id are added together, and only when no engine id is already
            // present and the delegate has an engine.
            if (params.get("debugTargetEngineId") == null && delegate.getEngine() != null) {
                params.put("debugTargetEngineId", delegate.getEngine().getId());
                params.put("debugTargetPageId", String.valueOf(delegate.getPageId()));
            }
            // The bundle and component names are added whenever a delegate exists, even without an
            // engine. A null value would later be skipped by startMRNActivity's empty check.
            params.put("debugTargetBundleName", delegate.getBundleName());
            params.put("debugTargetMainComponentName", delegate.getMainComponentName());
            if (delegate.getEngine() != null) {
                params.put("debugTargetIsDeveloperSupport", String.valueOf(delegate.getEngine().isDeveloperSupport()));
            }

            // Launch options are turned into a JSON string and put in the Intent extras Bundle
            // instead of the URI.
            if (delegate.getReactRootView() != null) {
                Bundle targetLaunchOptions = delegate.getReactRootView().getLaunchOptions();
                if (targetLaunchOptions != null) {
                    bundle.putString("debugTargetLaunchOptions", ConversionUtil.toJSONObject(targetLaunchOptions).toString());
                }
            }
        }
        // The fixed biz, entry and component names open the debug bundle's page; params supply the
        // target info, and bundle supplies the launch options.
        startMRNActivity(context, activityClass,"mrn", "mrn-debug", "mrndebug", params, bundle);
    }

    /**
     * Builds a fixed JSON object of library names to version strings. loadFromServer sends it as
     * the versionCheck query parameter.
     */
    private static JSONObject getLibraryVersions() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ae30d36f93e00970cf10638e91ef7540", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ae30d36f93e00970cf10638e91ef7540");
        }
        JSONObject libraryVersions = new JSONObject();
        try {
            libraryVersions.put("react-native-webview", "7.0.5.6");
            libraryVersions.put("react-native-netinfo", "4.4.0.5");
            libraryVersions.put("react-native-linear-gradient", "2.5.6.3");
            libraryVersions.put("react-native-svg", "9.8.4.3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return libraryVersions;
    }

    /**
     * 根据服务器地址启动一个模块
     */
    public static JSONObject loadFromServer(Context context, Class<? extends Activity> activityClass, String serverUrl, Map<String, Object> extraInitialProperties) throws JSONException, IOException {
        if (PatchProxy.isSupport(new Object[]{context, activityClass,serverUrl, extraInitialProperties}, null, changeQuickRedirect, true, "3a1d770a75c774aade61fc81b8191a1e", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{context, activityClass,serverUrl, extraInitialProperties}, null, changeQuickRedirect, true, "3a1d770a75c774aade61fc81b8191a1e");
        }
        if (context == null || TextUtils.isEmpty(serverUrl)) {
            return null;
        }
        final String host = serverUrl.replaceFirst("https?://", "");
        BundleDebugServerHostManager.INSTANCE.setGlobalHost(host);
        final IAppProvider appProvider = AppProvider.getInstance();
        // The request always uses plain http against the stripped host, whatever scheme serverUrl
        // had.
        String url = String.format(Locale.US, "http://%s/index.config", host);
        url = Uri.parse(url).buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("appName", appProvider.getAppName())
                .appendQueryParameter("versionCheck", getLibraryVersions().toString())
                .build().toString();
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response = httpClient.newCall(request).execute();
        // The whole body is read into memory as a string and parsed. A body that is not valid JSON
        // throws JSONException to the caller.
        final JSONObject result = new JSONObject(response.body().string());

        // Extra properties are merged only when the response has data.initialProperties. Values
        // are stored as strings, null values are skipped, and existing keys are overwritten.
        if (extraInitialProperties != null && result.has("data")) {
            JSONObject data = result.getJSONObject("data");
            if (data != null && data.has("initialProperties")) {
                JSONObject initialProperties = data.getJSONObject("initialProperties");
                for (Map.Entry<String, Object> entry : extraInitialProperties.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value != null) {
                        initialProperties.put(key, value.toString());
                    }
                }
                // Writing back the same object keeps data and its initialProperties linked, so the
                // merged values are seen later through config.
                data.put("initialProperties", initialProperties);
            }
        }

        PrinterHolder.getPrinter().logMessage(ReactDebugOverlayTags.RN_CORE, "RNCore: load from Server");
        // A response without a data object or a moduleName string throws JSONException here,
        // before anything is opened.
        final JSONObject config = result.getJSONObject("data");
        final String moduleName = config.getString("moduleName");

        // A non-empty module name is stored under the key mrn_server_component through
        // ReactCIPStorageCenter.a.
        if (!TextUtils.isEmpty(moduleName)) {
            ReactCIPStorageCenter.a(context, "mrn_server_component", moduleName);
        }

        // mrnConf and fonts are optional; when either is absent no fonts are loaded.
        JSONObject mrnConfig = config.optJSONObject("mrnConf");
        if (mrnConfig != null) {
            JSONObject fonts = mrnConfig.optJSONObject("fonts");
            if (fonts != null) {
                for (Iterator<String> iterator = fonts.keys(); iterator.hasNext();) {
                    String name = iterator.next();
                    String url2 = FontsUtils.getFontUrl(host, fonts.getString(name));
                    if (!url2.startsWith("http")) {
                        url2 = "http://" + url2;
                    }
                    FontsUtils.loadFont(context, name, url2);
                }
            }
        }

        // Opening the page is posted to the UI thread, so loadFromServer can return the parsed
        // result before the page starts.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69c33881166d2d6c844e4e29d0fb1629", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69c33881166d2d6c844e4e29d0fb1629");
                    return;
                }
                try {
                    // Uses the initialProperties from data, which now include the merged extras.
                    // If data has no initialProperties, getJSONObject throws and the catch below
                    // reports it.
                    openDebugModule(context,activityClass, moduleName, config.getJSONObject("initialProperties"));
                } catch (final Throwable e) {
                    e.printStackTrace();
                    // The error message is shown to the user as a long Toast, posted through
                    // UIThreadUtil.
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a802fb840600fe184bee26888cb4a00b", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a802fb840600fe184bee26888cb4a00b");
                                return;
                            }
                            String message = String.format("出错啦！\n%s", e.getMessage());
                            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
        // Returns the full parsed response, including the merged initialProperties.
        return result;
    }

    /**
     * Converts the JSON properties to a string map and marks the page with mrn_debug=true.
     */
    private static void openModuleWithProperties(Context context, Class<? extends Activity> activityClass, String moduleName, JSONObject properties) {
        if (PatchProxy.isSupport(new Object[]{context, activityClass, moduleName, properties}, null, changeQuickRedirect, true, "ea3167552738838e286f59b28b7c268e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, activityClass, moduleName, properties}, null, changeQuickRedirect, true, "ea3167552738838e286f59b28b7c268e");
            return;
        }
        // A null context is reported first; a non-null context with an empty moduleName gives the
        // moduleName message.
        if (context == null || TextUtils.isEmpty(moduleName)) {
            throw ((context != null) ?
                    new IllegalArgumentException("moduleName is empty") :
                    new IllegalArgumentException("context is null"));
        }
        Map<String, String> params = new HashMap<>();
        if (properties != null) {
            for (Iterator<String> iterator = properties.keys(); iterator.hasNext();) {
                String key = iterator.next();
                // optString turns each value into its string form, so nested objects or arrays
                // arrive as JSON text.
                params.put(key, properties.optString(key));
            }
        }
        // Set after copying, so mrn_debug is always "true" even if properties had a different
        // value.
        params.put("mrn_debug", "true");
        // moduleName is passed as the component argument, so any mrn_component in the properties
        // is ignored by startMRNActivity.
        openScene(context, activityClass, null, null, moduleName, params);
    }

    /**
     * 确保 mrndebug 业务的 Bundle 有效
     */
    public static void ensureDebugBundle() throws Throwable {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5d9d7d12e607713afe753b0fa0b3a2f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5d9d7d12e607713afe753b0fa0b3a2f9");
            return;
        }
        long now = System.currentTimeMillis();

        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle("rn_mrn_mrn-debug");

        // A valid local bundle returns at once. A refresh request is started at most once per 10
        // minutes (10 * 60 * 1000 = 600000 ms), and its errors are only printed.
        if (MRNBundleUtils.isBundleValid(bundle)) {
            if (now - lastCheckTime >= 10 * 60 * 1000) {
                // 距上次检查超过 10 分钟，重新检查更新
                lastCheckTime = now;
                // The result of the refresh is ignored; a successful install simply updates the
                // bundle manager for later calls.
                requestDebugBundleUpdate().o().a(new Action1<MRNBundle>() {
                    @Override
                    public void call(MRNBundle mrnBundle) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
            // 本地已经创建，直接返回
            return;
        }

        // Collects the error from the error callback so it can be rethrown on the calling thread.
        final AtomicReference<Throwable> errorHolder = new AtomicReference<>();
        // Set before the request, so a failed install still counts as a check for the 10-minute
        // throttle of a later valid bundle. An invalid bundle, however, always triggers a new
        // request.
        lastCheckTime = now;
        requestDebugBundleUpdate().o().a(new Action1<MRNBundle>() {
            @Override
            public void call(MRNBundle mrnBundle) {
                handleBundle(mrnBundle);
            }
            public void handleBundle(MRNBundle mrnBundle) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                handleError(throwable);
            }
            public void handleError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5dcba886d337b0447dee1615d040f782", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5dcba886d337b0447dee1615d040f782");
                    return;
                }
                errorHolder.set(throwable);
            }
        });

        // errorHolder is read right after a(...) returns, so only an error delivered before that
        // point is rethrown here.
        if (errorHolder.get() != null) {
            throw errorHolder.get();
        }
    }

    /**
     * 请求更新 debug Bundle
     */
    private static Observable<MRNBundle> requestDebugBundleUpdate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "cd80f37b985a44adcb4374c130c1e3b9", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "cd80f37b985a44adcb4374c130c1e3b9");
        }
        Map<String, String> headers = UpdateProvider.getInstance().getRequestHeaders();
        // A null header map from the provider is replaced with an empty map, so the put below
        // cannot fail on null.
        if (headers == null) {
            headers = new HashMap<>();
        }

        // Limits the update check to the debug bundle by name.
        headers.put("bundleNames", "rn_mrn_mrn-debug");

        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle("rn_mrn_mrn-debug");
        // With no local bundle, null is sent as the local bundle list; otherwise a one-element
        // list describing the installed bundle is sent.
        List<RequestBundleInfo> localBundles = bundle != null ?
                Collections.singletonList(RequestBundleInfo.fromMRNBundle(bundle, null)) : null;

        MRNCheckUpdateRequest checkUpdateRequest;
        // Device id falls back to "" when the provider returns null, so the request never carries
        // a null id.
        checkUpdateRequest = new MRNCheckUpdateRequest("Android", "group", "1000070200", "", AppProvider.getInstance().getAppVersion(),
                                                        "0.60.5", AppProvider.getInstance().getDeviceId() == null ? "" : AppProvider.getInstance().getDeviceId(),
                                                        localBundles);
        Context context = AppContextGetter.getContext();
        // The check is keyed by the current city id from CityProvider with the app context. The
        // response is then expanded into its bundles, each bundle is installed, and b is applied
        // with the io scheduler.
        return MRNUpdater.getInstance().getUpdateService().checkUpdate(CityProvider.getInstance(context).getCityId(), headers, checkUpdateRequest)
                .c(new Func1<MRNCheckUpdateResponse, Observable<ResponseBundle>>() {
                    @Override
                    public Observable<ResponseBundle> call(MRNCheckUpdateResponse mrnCheckUpdateResponse) {
                        return toBundles(mrnCheckUpdateResponse);
                    }

                    public Observable<ResponseBundle> toBundles(MRNCheckUpdateResponse mrnCheckUpdateResponse) {
                        if (PatchProxy.isSupport(new Object[]{mrnCheckUpdateResponse}, this, changeQuickRedirect, false, "5a2939388460b20310e700cf0a482b96", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{mrnCheckUpdateResponse}, this, changeQuickRedirect, false, "5a2939388460b20310e700cf0a482b96");
                        }
                        // A null response or body, or an empty bundle list, fails the stream with
                        // a RuntimeException. ensureDebugBundle then rethrows it or prints it.
                        if (mrnCheckUpdateResponse == null || mrnCheckUpdateResponse.body == null ||
                                mrnCheckUpdateResponse.body.bundles == null || mrnCheckUpdateResponse.body.bundles.size() <= 0) {
                            throw new RuntimeException("The bundle list is empty!");
                        }
                        // Each ResponseBundle in the list goes through the install step below
                        // separately.
                        return Observable.a(mrnCheckUpdateResponse.body.bundles);
                    }
                })
                .a(new Func1<ResponseBundle, Observable<MRNBundle>>() {
                    @Override
                    public Observable<MRNBundle> call(ResponseBundle responseBundle) {
                        return toMRNBundleObservable(responseBundle);
                    }

                    public Observable<MRNBundle> toMRNBundleObservable(final ResponseBundle responseBundle) {
                        if (PatchProxy.isSupport(new Object[]{responseBundle}, this, changeQuickRedirect, false, "329a042477748606d281002b803189aa", 4611686018427387904L)) {
                            return (Observable) PatchProxy.accessDispatch(new Object[]{responseBundle}, this, changeQuickRedirect, false, "329a042477748606d281002b803189aa");
                        }
                        // Installation starts only when the returned Observable is subscribed, and
                        // each subscription starts its own install.
                        return Observable.a(new Observable.OnSubscribe<MRNBundle>() {
                            @Override
                            public void call(Subscriber t) {
                                subscribe(t);
                            }
                            public void subscribe(final Subscriber<? super MRNBundle> subscriber) {
                                if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "a73c600d24377e0a5e3c5d8e7c4da6e0", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "a73c600d24377e0a5e3c5d8e7c4da6e0");
                                    return;
                                }
                                // The second argument is passed as true; the listener turns
                                // install callbacks into stream events.
                                MRNUpdater.getInstance().getBundleInstaller().installBundle(responseBundle, true, new BundleInstallListener() {
                                    @Override
                                    public void onSuccess(@NonNull BundleInstallSuccessEvent bundleInstallSuccessEvent) {
                                        if (PatchProxy.isSupport(new Object[]{bundleInstallSuccessEvent}, this, changeQuickRedirect, false, "0e7e5d5c050e21313f48151b8915b904", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{bundleInstallSuccessEvent}, this, changeQuickRedirect, false, "0e7e5d5c050e21313f48151b8915b904");
                                            return;
                                        }
                                        // After a successful install, the bundle is looked up
                                        // again by the response's name and version, and that
                                        // bundle is emitted before completion.
                                        subscriber.onNext(
                                                MRNBundleManager.sharedInstance().getBundle(responseBundle.name, responseBundle.version));
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onFail(@NonNull BundleInstallFailEvent bundleInstallFailEvent) {
                                        if (PatchProxy.isSupport(new Object[]{bundleInstallFailEvent}, this, changeQuickRedirect, false, "ca0782173c0a4d24333ef94314c9a32e", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{bundleInstallFailEvent}, this, changeQuickRedirect, false, "ca0782173c0a4d24333ef94314c9a32e");
                                            return;
                                        }
                                        // An install failure ends the stream with the event's
                                        // error, which reaches the error Action1 in
                                        // ensureDebugBundle.
                                        subscriber.onError(bundleInstallFailEvent.error);
                                    }

                                    @Override
                                    public void onStart(@NonNull BundleInstallStartEvent bundleInstallStartEvent) {

                                    }
                                });
                            }
                        });
                    }
                }).b(Schedulers.io());
    }
}
