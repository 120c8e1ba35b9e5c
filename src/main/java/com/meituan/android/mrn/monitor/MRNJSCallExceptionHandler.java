/*
 * Handles JavaScript call exceptions from a React Native engine. It finds the MRNInstance whose
 * engine holds this handler, then either reloads that instance for one known registration error or
 * turns the error into a report. Reporting reads ReactNativeJNI error lines from logcat. Inside
 * that listener, reportError builds an MRNErrorRequest from the first error line, a formatted
 * stack trace and an environment dump from buildErrorMessage, and queues the upload on one shared
 * worker thread. Alongside this, the error is recorded on the dashboard and forwarded to any extra
 * handlers. Those handlers are added and removed under the same monitor that guards the forwarding
 * loop.
 */
package com.meituan.android.mrn.monitor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSCallExceptionHandler;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.devsupport.StackTraceHelper;
import com.facebook.react.devsupport.interfaces.StackFrame;
import com.facebook.react.log.IReactPage;
import com.facebook.react.log.ReactPageManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.IAppProvider;
import com.meituan.android.mrn.config.MRNStrategyManager;
import com.meituan.android.mrn.config.RawCallProvider;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.engine.MRNInstancePool;
import com.meituan.android.mrn.utils.LogUtils;
import com.meituan.android.mrn.utils.MRNErrorUtil;
import com.meituan.android.mrn.utils.ReflectUtil;
import com.meituan.hotel.android.compat.bean.CityData;
import com.meituan.hotel.android.compat.geo.ICityControl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;

import rx.Observer;

public class MRNJSCallExceptionHandler implements JSCallExceptionHandler {
    public static ChangeQuickRedirect patchRedirect;
    private static final String logTag = "MRNJSCallExceptionHandler";
    // One worker thread shared by all handlers, so uploads run one at a time in submission order.
    private static final Executor SHARED_LOG_EXECUTOR = Jarvis.newFixedThreadPool("MRN-Log", 1);
    /**
     * Extra handlers that receive every reported error. The list never holds null or duplicate
     * entries, and every access runs while holding this object's monitor.
     */
    private List<JSCallExceptionHandler> handlers;
    private Executor executor;
    private Context context;
    /**
     * A Retrofit proxy built once per handler. Its log call is subscribed to from the shared
     * executor in reportError.
     */
    private IMRNApiLog apiLog;

    public MRNJSCallExceptionHandler(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "2288431d22ac68363b8283aaa7602a29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "2288431d22ac68363b8283aaa7602a29");
            return;
        }
        this.handlers = new ArrayList<>();
        // Uses the shared worker thread, so uploads run one at a time in submission order.
        this.executor = SHARED_LOG_EXECUTOR;
        this.context = context;
        // Release builds and other builds post to different hosts. The call factory comes from
        // RawCallProvider, and the converter from MRNStrategyManager. The RxJava adapter lets log
        // return something reportError can subscribe an Observer to.
        apiLog = new Retrofit.Builder()
                .baseUrl(Environments.isRelease ? "http://report.example/"
                        : "http://report-test.example/")
                .callFactory(RawCallProvider.getCallFactory(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(MRNStrategyManager.getInstance().getConverterFactory())
                .build()
                .create(IMRNApiLog.class);
    }

    /**
     * Bridge entry point, called with the JS error message and the JS stack as a ReadableArray. An
     * empty message or a null array is ignored completely: nothing is reported or forwarded.
     */
    @Override
    public void a(final String error, final ReadableArray params) {
        if (PatchProxy.isSupport(new Object[]{error, params}, this, patchRedirect, false, "24a3c10e6665b6de6f56a313500bd9c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{error, params}, this, patchRedirect, false, "24a3c10e6665b6de6f56a313500bd9c2");
            return;
        }
        if (!TextUtils.isEmpty(error) && params != null) {
            // May be null when no pooled instance uses this handler. Every later step accepts a
            // null instance.
            MRNInstance instance = findInstance();

            if (instance != null) {
                System.out.println("MRNJSCallExceptionHandler useFakeApp:" + instance.useFakeApp);
            }
            // A fake-app engine whose bundle has not registered yet is reloaded instead of reported
            if (instance != null && instance.useFakeApp && instance.getReactInstanceManager() != null && !instance.getReactInstanceManager().hasAttachedRootView() && instance.reloadCount <= 2) {
                // Only this exact message takes the reload path. The reload is allowed only while
                // reloadCount is at most 2, so an instance at 3 falls through to normal reporting.
                // The early return also skips the dashboard, the metrics and the extra handlers.
                String USINGMRNINNERERROR = "Module AppRegistry is not a registered callable module (calling runApplication)";
                if (USINGMRNINNERERROR.equals(error)) {
                    System.out.println("mrn initerror");
                    instance.reload();
                    // logJsError("") writes the environment dump to MRNLogan with the placeholder
                    // JNI-log text and appends it to the Babel entry.
                    Babel.logRT("mrn_init_error", error + logJsError(""));
                    return;
                }
            }
            // The upload is sent only from this listener, with the ReactNativeJNI error text it
            // receives. Whether and when a report goes out therefore depends on readLogCat calling
            // onLogCat.
            LogUtils.getInstance().readLogCat("ReactNativeJNI", "E", new LogUtils.OnLogCatListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLogCat(final String s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "0028161000fb60827c9cb4f8269a5c6c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "0028161000fb60827c9cb4f8269a5c6c");
                        return;
                    }
                    reportError(instance, error, params, s);
                }
            });
            try {
                MRNDashboard.getInstance().withInstance(instance).recordJsError();
                if (instance != null && instance.bundle != null) {
                    // MetricsUtil.reportError has an empty body, so this call records nothing.
                    MetricsUtil.reportError(instance.bundle.name, instance.bundle.version);
                }
                // The loop holds the same monitor as addExceptionHandler and
                // removeExceptionHandler, so the list cannot change between the size check and the
                // iteration.
                synchronized (this) {
                    if (handlers != null && handlers.size() > 0) {
                        for (JSCallExceptionHandler handler : handlers) {
                            if (handler != null) {
                                handler.a(error, params);
                            }
                        }
                    }
                }
                // Debug builds skip both calls. A build that is neither debug nor release runs
                // handleError and then handleTestError.
                if (!Environments.isDebug) {
                    MRNErrorUtil.handleError();
                    if (!Environments.isRelease) {
                        MRNErrorUtil.handleTestError();
                    }
                }
            } catch (Throwable th) {
                // Any failure in the steps above is logged and swallowed, so it never propagates
                // back into the bridge call.
                MRNLogan.logError("mrn_handle_exception_error", th);
            }
        }
    }

    /**
     * Builds one MRNErrorRequest from the error, the JS stack, the city, the app and bundle data
     * and the captured logs. It serializes the request and hands the upload to the executor.
     */
    private void reportError(MRNInstance instance, String error, ReadableArray params, String logs) {
        if (PatchProxy.isSupport(new Object[]{instance, error, params, logs}, this, patchRedirect, false, "7abee56b56813414bd2081fc58db8c31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{instance, error, params, logs}, this, patchRedirect, false, "7abee56b56813414bd2081fc58db8c31");
            return;
        }
        // The observer only writes to logcat. A failed upload is neither retried nor reported
        // elsewhere.
        Observer<String> observer = new Observer<String>() {
            public static ChangeQuickRedirect patchRedirect;

            public void onNext(String s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, "54b6fd685befe4d09086ee74d167f917", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, "54b6fd685befe4d09086ee74d167f917");
                    return;
                }
                Log.d(logTag, "onNext");
                Log.d(logTag, String.format("something wrong while report error."));
            }

            public void onCompleted() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "77c1d4105c5b541d445c49caac0199e3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "77c1d4105c5b541d445c49caac0199e3");
                    return;
                }
                Log.d(logTag, "onCompleted");
            }

            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, "da46facdea3fbdf900c497450184e772", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, "da46facdea3fbdf900c497450184e772");
                    return;
                }
                Log.e(logTag, e.getMessage(), e);
                e.printStackTrace();
            }
        };

        String bundleName = "";
        String name = "default";
        String version = "无";
        String url = "";

        // The report name is the first line of the error. For example, "TypeError: x\n at f" gives
        // "TypeError: x", while "\nabc" splits to ["", "abc"] and gives an empty name that falls
        // back to "default".
        if (error != null) {
            String[] checkArray = error.split("\n");
            if (checkArray != null && checkArray.length > 0 && checkArray[0] != null) {
                name = checkArray[0];
            }
            if (!TextUtils.isEmpty(name)) {
                // A 250-character first line is cut to its first 200 characters.
                if (name.length() > 200)
                    name = name.substring(0, 200);
            } else {
                name = "default";
            }
        }

        CityData cityData = null;
        // Any exception from the city lookup, including a null city control, is caught, and the
        // city then falls back to the placeholder label.
        try {
            ICityControl cityControl = CityProvider.getCityControl(context);
            cityData = cityControl.getCity(cityControl.getCityId());
        } catch (Exception e) {
            Log.e(logTag, e.getMessage(), e);
        }
        String city = cityData != null ? cityData.name : "未知";
        String appId = AppProvider.getInstance().getAppName();
        String appVersion = AppProvider.getInstance().getVersionName();
        String occurTime = String.valueOf(System.currentTimeMillis());
        StackFrame[] stackFrames = StackTraceHelper.convertJsStackTrace(params);
        MRNErrorRequest.DynamicMetric dynamicMetric = new MRNErrorRequest.DynamicMetric();
        // buildStackTrace also fills dynamicMetric from the first stack frame as a side effect.
        String stackTrace = buildStackTrace(error, stackFrames, dynamicMetric);
        try {
            // If building the environment dump throws, the stack trace is still sent without it.
            stackTrace = stackTrace + "\n" + "环境详细信息:" + logJsError(logs);
        } catch (Throwable th) {
            th.printStackTrace();
        }


        if (instance != null) {
            if (!TextUtils.isEmpty(instance.version))
                version = instance.version;
            if (instance.bundle != null && instance.bundle.location != null) {
                // Turns the bundle's location into a path relative to its directory by removing
                // every occurrence of dir. For example, name foo, version 1.2, timestamp 123, dir
                // /d/foo and location /d/foo/index.js give the url foo/1.2/123/index.js.
                String location = instance.bundle.location.replace(instance.bundle.dir, "");
                // bundleName and url stay empty unless both the bundle's name and version are
                // non-null.
                if (instance.bundle.name != null && instance.bundle.version != null) {
                    bundleName = instance.bundle.name;
                    url = String.format("%s/%s/%s%s", instance.bundle.name,
                            instance.bundle.version, String.valueOf(instance.bundle.timestamp), location);
                }
            }
            instance.onJsError();
        }

        final MRNErrorRequest request = new MRNErrorRequest(bundleName, version, url, "jsError", name, "error", city, appId, "MRN", "Android", appVersion, occurTime, stackTrace);
        request.dynamicMetric = dynamicMetric;
        List<MRNErrorRequest> errorRequestList = new ArrayList<>();
        errorRequestList.add(request);
        // The request is turned into a JSON array of one element before the hand-off, so the
        // worker thread sends a fixed snapshot.
        final JsonArray params2 = new Gson().toJsonTree(errorRequestList).getAsJsonArray();
        try {
            final String logBundleName = bundleName;
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4b73e8d319eb34b266414af60200d072", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4b73e8d319eb34b266414af60200d072");
                        return;
                    }
                    // Runs on the single shared thread, so uploads from all handlers start in the
                    // order they were queued.
                    apiLog.log(logBundleName, "1", params2.toString()).subscribe(observer);
                }
            });
        } catch (Exception e) {
            // If execute rejects the task, the report is dropped after this log line.
            Log.e(logTag, e.getMessage(), e);
        }
    }

    private String buildStackTrace(String error, StackFrame[] stackFrameArray, MRNErrorRequest.DynamicMetric dynamicMetric) {
        if (PatchProxy.isSupport(new Object[]{error, stackFrameArray, dynamicMetric}, this, patchRedirect, false, "9bb1cbdc89159528ad04af9be1767ff7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{error, stackFrameArray, dynamicMetric}, this, patchRedirect, false, "9bb1cbdc89159528ad04af9be1767ff7");
        }
        // Callers pass a non-empty error, because method a returns early when the error is empty.
        StringBuilder stringBuilder = new StringBuilder(error);
        stringBuilder.append("\n");
        if (stackFrameArray != null) {
            int i = 0;
            for (; i < stackFrameArray.length; i++) {
                StackFrame stackFrame = stackFrameArray[i];
                if (stackFrame != null) {
                    stringBuilder.append("\tat ");
                    stringBuilder.append(stackFrame.b());
                    String name = resolveFileName(stackFrame);
                    int lineNumber = stackFrame.c();
                    // Only index 0 fills the metric: rowNum always, colNum only when the line is
                    // positive, and appKey when it is non-empty. If the first frame is null, no
                    // later frame fills it.
                    if (i == 0) {
                        dynamicMetric.rowNum = lineNumber;
                        if (lineNumber > 0)
                            dynamicMetric.colNum = stackFrame.d();
                        IAppProvider appProvider = AppProvider.getInstance();
                        if (appProvider != null && !TextUtils.isEmpty(appProvider.getAppKey())) {
                            dynamicMetric.appKey = appProvider.getAppKey();
                        }
                    }
                    if (name == null) {
                        stringBuilder.append(" (Unknown Source)");
                    } else {
                        stringBuilder.append(" (");
                        stringBuilder.append(name);
                        if (lineNumber > 0) {
                            stringBuilder.append(":");
                            stringBuilder.append(lineNumber);
                            int columnNumber = stackFrame.d();
                            if (columnNumber > 0) {
                                stringBuilder.append(":");
                                stringBuilder.append(columnNumber);
                            }
                        }
                        stringBuilder.append(')');
                    }
                    stringBuilder.append("\n");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the launch options of the page at the head of the ReactPageManager stack as text. It
     * returns "" when that page is not an IMRNScene, has no options, or any step throws.
     */
    private static String getLaunchProps() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "5f2f70d782570786ffdbb094ffa76d3f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "5f2f70d782570786ffdbb094ffa76d3f");
        }
        try {

            LinkedList<ReactPageManager.ReactPageEntry> reactPageEntries = ReactPageManager.sharedInstance().getReactPageStack();
            if (reactPageEntries != null && reactPageEntries.size() > 0) {
                ReactPageManager.ReactPageEntry reactPageEntry = reactPageEntries.peekFirst();
                if (reactPageEntry != null) {
                    IReactPage reactPage = reactPageEntry.getPage();
                    if (reactPage instanceof IMRNScene) {
                        Bundle bundle = ((IMRNScene) reactPage).getLaunchOptions();
                        if (bundle != null) {
                            WritableMap writableMap = Arguments.fromBundle(bundle);
                            if (writableMap != null)
                                return writableMap.toString();
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "";
    }

    /**
     * Uses the frame's own file name when it is non-empty. Otherwise it builds
     * "<bundleName>.android.bundle" from the current MRNInstance, so bundle foo gives
     * foo.android.bundle. It returns null when there is no current instance.
     */
    private String resolveFileName(StackFrame stackFrame) {
        if (PatchProxy.isSupport(new Object[]{stackFrame}, this, patchRedirect, false, "35128f955d01a226866daf231882cdee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{stackFrame}, this, patchRedirect, false, "35128f955d01a226866daf231882cdee");
        }
        String fileName = null;
        if (stackFrame == null || TextUtils.isEmpty(stackFrame.a())) {
            if (MRNInstanceManager.getInstance() != null && MRNInstanceManager.getInstance().getCurrent() != null) {
                fileName = String.format("%s.android.bundle", MRNInstanceManager.getInstance().getCurrent().bundleName);
            }
        } else {
            fileName = stackFrame.a();
        }
        return fileName;
    }

    /**
     * Ignores null and any handler already present by equals. It returns this so calls can be
     * chained.
     */
    public synchronized MRNJSCallExceptionHandler addExceptionHandler(JSCallExceptionHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, patchRedirect, false, "0935eb72b664b3645919e6422b164d27", 4611686018427387904L)) {
            return (MRNJSCallExceptionHandler) PatchProxy.accessDispatch(new Object[]{handler}, this, patchRedirect, false, "0935eb72b664b3645919e6422b164d27");
        }
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
        return this;
    }

    /**
     * Removes the first entry equal to the handler. Null is ignored.
     */
    public synchronized void removeExceptionHandler(JSCallExceptionHandler handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, patchRedirect, false, "847e7802065218c3e1bc9c610a1e1864", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, patchRedirect, false, "847e7802065218c3e1bc9c610a1e1864");
            return;
        }
        if (handler != null)
            handlers.remove(handler);
    }

    /**
     * Builds a plain-text diagnostic dump in this order: addedMsg, app id and version, and then,
     * only for a non-null instance, the bundle name and version, launch props, JNI logs and the
     * bundle loaders. The local bundle list is appended whether or not instance is null.
     */
    public static String buildErrorMessage(MRNInstance instance, String addedMsg, String logs) {
        if (PatchProxy.isSupport(new Object[]{instance, addedMsg, logs}, null, patchRedirect, true, "0af63fc6f97606b9b6b4bf64f9a1215c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{instance, addedMsg, logs}, null, patchRedirect, true, "0af63fc6f97606b9b6b4bf64f9a1215c");
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(addedMsg)) {
            stringBuffer.append(addedMsg);
        }
        IAppProvider appProvider = AppProvider.getInstance();
        if (appProvider != null) {
            stringBuffer.append("\n" + "AppId: " + appProvider.getAppId());
            stringBuffer.append("\n" + "AppVersion: " + appProvider.getAppVersion());
        }
        if (instance != null) {
            String name = "未加载业务";
            String version = "未加载业务";
            String props = "";

            // Without a loaded bundle, both fields keep the placeholder label.
            if (instance.bundle != null) {
                name = instance.bundle.name;
                version = instance.bundle.version;
            }
            stringBuffer.append("\n" + "ErrorBundleName: " + name);
            stringBuffer.append("\n" + "ErrorBundleVersion: " + version);
            props = getLaunchProps();
            if (!TextUtils.isEmpty(props)) {
                stringBuffer.append("\n" + "Props: " + props);
            }
            if (!TextUtils.isEmpty(logs)) {
                stringBuffer.append("\n\n" + "ReactNativeJNI错误信息: " + "\n" + logs);
            } else {
                stringBuffer.append("\n\n" + "ReactNativeJNI错误信息: " + "\n" + "无");
            }
            stringBuffer.append("\n\n" + "引擎列表:");
            if (instance.getReactInstanceManager() != null && instance.getReactInstanceManager().getCurrentReactContext() != null) {
                CatalystInstance catalystInstance = instance.getReactInstanceManager().getCurrentReactContext().getCatalystInstance();
                if (catalystInstance instanceof CatalystInstanceImpl) {
                    // The loaders are read by reflection from CatalystInstanceImpl, so any other
                    // CatalystInstance type adds no entries under this heading.
                    List<JSBundleLoader> jsBundleLoaderList = ReflectUtil.getJSBundleLoaders((CatalystInstanceImpl) catalystInstance);
                    if (jsBundleLoaderList != null && jsBundleLoaderList.size() > 0) {
                        Iterator<JSBundleLoader> iterator = jsBundleLoaderList.iterator();
                        while (iterator.hasNext()) {
                            JSBundleLoader jsBundleLoader = iterator.next();

                            stringBuffer.append("\n " + jsBundleLoader.a());

                        }
                    }
                }
            }
        }
        List<MRNBundle> allBundles = MRNBundleManager.sharedInstance().getAllBundles();
        stringBuffer.append("\n\n" + "本地Bundle列表:" + "\n");
        for (MRNBundle bundle : allBundles) {
            if (bundle != null) {

                // Each bundle adds "name_version; ", so bundles foo 1.0 and bar 2.1 give "foo_1.0;
                // bar_2.1; ".
                stringBuffer.append(String.format("%s_%s", bundle.name, bundle.version) + "; ");
            }
        }
        return stringBuffer.toString();
    }


    /**
     * Looks up the instance again, builds the dump with the fixed prefix, writes it to MRNLogan
     * and returns it. Any Exception yields "".
     */
    private String logJsError(String logs) {
        if (PatchProxy.isSupport(new Object[]{logs}, this, patchRedirect, false, "f6aba56dc02a5bfbf4fa85aaa49e720b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{logs}, this, patchRedirect, false, "f6aba56dc02a5bfbf4fa85aaa49e720b");
        }
        try {
            System.out.println("mrnloganstart:jserror:");
            String value = buildErrorMessage(findInstance(), "mrnloganstart:jserror:", logs);
            MRNLogan.logInfo(logTag, value);
            return value;
        } catch (Exception e) {
            System.out.print(e);
        }
        return "";
    }

    /**
     * Scans every pooled instance and returns the first whose engine's handler, read by
     * reflection, equals this object. It returns null when none matches or when the scan throws.
     * Each call repeats the full scan.
     */
    public MRNInstance findInstance() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "db0ad7e10062d7869f7617c1dd1654db", 4611686018427387904L)) {
            return (MRNInstance) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "db0ad7e10062d7869f7617c1dd1654db");
        }
        try {
            for (MRNInstance n : MRNInstancePool.getInstance().getAllInstances()) {
                if (n != null) {
                    JSCallExceptionHandler handler = ReflectUtil.getJSCallExceptionHandler(n.getReactInstanceManager());
                    if (handler != null && handler.equals(MRNJSCallExceptionHandler.this)) {
                        return n;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
