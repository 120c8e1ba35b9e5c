/*
 * Maps service interface names to keyed implementation class names and creates instances of those
 * classes on demand. The table is built in code by loadServiceTable the first time ensureLoaded
 * runs, and every public lookup calls ensureLoaded, so init or initAsync only moves that cost
 * earlier and registers a context and an error listener. A lookup goes from getServicesWithArgs
 * through getServiceEntries, which picks all entries or one by key, to InstanceCreator, using the
 * loader from getClassLoader. All state is static and shared: the table, the placeholder map, the
 * loaded flag, the context, the listener and the executor. A load failure or a null instance is
 * passed to reportError rather than thrown.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * All members are static, so every caller in the process shares one table, one listener and one
 * executor.
 */
public class ServiceLoader {
    // interface name -> (service key -> implementation class name)
    public static volatile Map<String, Map<String, String>> serviceTable;
    /**
     * After loading this holds one entry, a class name mapped to Void.class, or an empty map if
     * loading left it null.
     */
    public static volatile Map<String, Object> classPlaceholders;

    /**
     * Only ever an application context, because setContext stores getApplicationContext(); null
     * until a usable context arrives, and while null getClassLoader falls back to this class's
     * loader.
     */
    public static Context appContext;

    /**
     * Written only at the end of the synchronized ensureLoaded; volatile so isInitialized, which
     * takes no lock, sees that write from another thread.
     */
    public static volatile boolean initialized = false;

    /**
     * Replaced only by init with a non-null listener, so init with null keeps the earlier one;
     * errors raised before any listener is set are dropped by reportError.
     */
    public static OnErrorListener errorListener;

    /**
     * Also true when loading threw, since ensureLoaded sets the flag either way; it tells that
     * loading was attempted, not that it succeeded.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void setContext(Context context) {
        // A null context, or one whose getApplicationContext() returns null, is ignored and the
        // earlier value stays in place.
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    // AppApplication calls setContext under this name.
    public static void a(Context context) {
        setContext(context);
    }

    /**
     * 获取所有service
     */
    public static Map<String, Map<String, String>> getAllServices() {
        // Loads the table first, so calling this before init still returns the full data.
        ensureLoaded();
        // Both levels are copied into new HashMaps, so a caller may change the result without
        // touching the shared table; a null inner map becomes an empty one, and an empty table
        // gives an empty but mutable map.
        Map<String, Map<String, String>> map = new HashMap<>();
        if (serviceTable != null && !serviceTable.isEmpty()) {
            for (Map.Entry<String, Map<String, String>> interfaceNameAndServiceTable : serviceTable.entrySet()) {
                Map<String, String> map1 = new HashMap<>();
                if (interfaceNameAndServiceTable.getValue() != null) {
                    map1.putAll(interfaceNameAndServiceTable.getValue());
                }
                map.put(interfaceNameAndServiceTable.getKey(), map1);
            }
        }
        return map;
    }

    /**
     * Returns at once; init then runs on the executor thread, and a lookup on another thread
     * before it finishes loads the table itself, with the synchronized ensureLoaded making one of
     * them wait for the other.
     */
    public static void initAsync(final Context context, final OnErrorListener listener) {
        submitTask(new Runnable() {
            @Override
            public void run() {
                init(context, listener);
            }
        });
    }


    /**
     * Synchronized so two threads can't build the table at once; a second caller blocks until the
     * first sets initialized and then returns at this check.
     */
    private static synchronized void ensureLoaded() {
        if (initialized) {
            return;
        }

        // Any Throwable is caught here, so loading never throws to the caller of a lookup or of
        // init.
        try {
            loadServiceTable();
            loadClassPlaceholders();
        } catch (Throwable e) {
            // Goes through errorListener; if init has not set one yet, this failure is dropped.
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", e));
        }

        // If loadServiceTable threw after assigning its new map, the partly filled map stays; only
        // a null map is replaced, so lookups never meet a null table.
        if (serviceTable == null) {
            serviceTable = Collections.emptyMap();
        }
        if (classPlaceholders == null) {
            classPlaceholders = Collections.emptyMap();
        }
        // Set even after a failure, so loading is not retried by later calls.
        initialized = true;
    }

    public static void init(Context context, OnErrorListener listener) {
        if (listener != null) {
            errorListener = listener;
        }

        // The listener is stored before ensureLoaded so a load failure on this call reaches it; if
        // an earlier lookup already loaded the table, this call only updates the context and
        // listener.
        setContext(context);
        ensureLoaded();
    }

    /**
     * The loader is chosen per lookup, so setting the context later changes which loader the
     * following lookups use.
     */
    private static ClassLoader getClassLoader() {
        if (appContext == null) {
            return ServiceLoader.class.getClassLoader();
        }
        return appContext.getClassLoader();
    }

    /**
     * Returns the entries to instantiate for one interface name: all of them when key is null or
     * empty, otherwise at most the one under key. For the CIPSBusinessCleaner interface, a null
     * key gives both "container" and "map_sdk", key "container" gives one entry, and key "x" gives
     * an empty map.
     */
    private static Map<String, String> getServiceEntries(String serviceName, String key) {
        ensureLoaded();
        // This local shadows the static field of the same name and holds only the inner map for
        // serviceName.
        Map<String, String> serviceTable = ServiceLoader.serviceTable.get(serviceName);
        if (serviceTable == null || serviceTable.isEmpty()) {
            return Collections.emptyMap();
        }
        if (TextUtils.isEmpty(key)) {
            // This is the stored inner map itself, not a copy; getServicesWithArgs only iterates
            // it.
            return serviceTable;
        } else {
            String value = serviceTable.get(key);
            // A key whose stored value is an empty string is treated the same as a missing key.
            if (TextUtils.isEmpty(value)) {
                return Collections.emptyMap();
            }
            return Collections.singletonMap(key, value);
        }
    }

    public static <T> List<T> getServices(Class<T> serviceClass, String key) {
        // The cast makes the varargs parameter a null array rather than an array holding one null
        // element.
        return getServicesWithArgs(serviceClass, key, (Object[]) null);
    }

    /**
     * This method keeps no cache and asks InstanceCreator again on every call. The list follows
     * HashMap iteration order, not the order entries were added, and it is shorter than the
     * entries when a class name is empty or creation fails.
     */
    @Deprecated
    public static <T> List<T> getServicesWithArgs(Class<T> serviceClass, String key, Object... args) {
        if (serviceClass == null) {
            return Collections.emptyList();
        }

        // Looked up by the binary name from getName(), which must equal a table key exactly; a
        // nested interface would need its "$" form in the table.
        Map<String, String> serviceEntries = getServiceEntries(serviceClass.getName(), key);
        if (serviceEntries.isEmpty()) {
            return Collections.emptyList();
        }

        List<T> services = new ArrayList<>(serviceEntries.size());
        // Fetched once per call, so all instances in this list come from the same loader.
        ClassLoader classLoader = getClassLoader();
        for (Map.Entry<String, String> entry : serviceEntries.entrySet()) {
            String className = entry.getValue();
            if (TextUtils.isEmpty(className)) {
                continue;
            }

            // args is passed on unchanged; when called through getServices it is a null array.
            Object instance = InstanceCreator.createInstance(classLoader, className, args);
            // A null instance is reported and skipped, so one bad entry does not keep the others
            // from being returned.
            if (instance == null) {
                reportError(new Exception("serviceloader fail to create instance for key=" + entry.getKey()
                        + " className=" + className));
                continue;
            }

            // The cast is unchecked because of erasure, so an instance of the wrong type only
            // fails where the caller uses it as T.
            services.add((T) instance);
        }

        return services;
    }

    private static void submitTask(Runnable runnable) {
        // Created on first use and then reused, so submitted tasks run one at a time in submission
        // order.
        if (executor == null) {
            executor = Jarvis.newSingleThreadExecutor("service_loader");
        }
        executor.submit(runnable);
    }

    public static void reportError(Throwable throwable) {
        // Copied to a local so the null check and the call see the same listener even if init
        // replaces it meanwhile; with no listener the error is discarded.
        OnErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(throwable);
        }
    }

    /**
     * Null until submitTask first runs.
     */
    public static ExecutorService executor;

    /**
     * Called on whichever thread hit the error, which for initAsync is the executor thread.
     */
    public static interface OnErrorListener {
        public void onError(Throwable throwable);
    }

    /**
     * Replaces the table with a new one in which each inner map goes from a lookup key to an
     * implementation class name and is stored under the interface's fully qualified name.
     */
    private static void loadServiceTable() {
        // Each capacity in this method is the entry count divided by 0.75, truncated, plus one,
        // which keeps HashMap under its default load factor while filling; 22 interfaces give 22 /
        // 0.75 = 29, plus one, 30.
        serviceTable = new HashMap<>(30);
        // 39 handler names follow: 39 / 0.75 = 52, plus one, 53.
        Map<String, String> com_dianping_titans_js_jshandler_BaseJsHandler = new HashMap<>(53);
        // Keys are the names a caller passes as key; a second put with the same key would replace
        // the earlier class name, so each key must be unique within its map.
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.callNativeModules", "com.meituan.android.mrn.knb.CallNativeModuleJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.closePage", "com.meituan.android.mrn.module.jshandler.pageRouter.PageCloseJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.currentSNTPTimeInterval", "com.meituan.android.mrn.module.jshandler.SNTPTimeJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.getABStrategy", "com.meituan.android.mrn.module.jshandler.ABTestStrategyJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.getBundleInfo", "com.meituan.android.mrn.module.jshandler.MRNInfoJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.listContainers", "com.meituan.android.mrn.module.jshandler.pageRouter.ListContainersHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.lxTrack", "com.meituan.android.mrn.module.jshandler.StatisticsJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.mapi", "com.meituan.android.mrn.module.jshandler.MapiRequestJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.openPage", "com.meituan.android.mrn.module.jshandler.pageRouter.OpenUrlWithResultCustomHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.preLoadByPageURL", "com.meituan.android.mrn.module.jshandler.MRNDeepPreLoadJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.registerHorn", "com.meituan.android.mrn.module.jshandler.RegisterHornJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.request", "com.meituan.android.mrn.module.jshandler.RequestJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("MRN.switchPage", "com.meituan.android.mrn.module.jshandler.pageRouter.SwitchPageJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.getChinaOperatorPhoneNumber", "com.meituan.passport.onekeylogin.jsbridge.GetPreLoginJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("paotui.encryptRiskData", "com.meituan.banma.paotui.jshandler.EncryptRiskData");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("unregisterServiceWorker", "com.dianping.titans.js.jshandler.UnregisterServiceWorkerJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
        com_dianping_titans_js_jshandler_BaseJsHandler.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");
        serviceTable.put("com.dianping.titans.js.jshandler.BaseJsHandler", com_dianping_titans_js_jshandler_BaseJsHandler);
        // Two entries give 2 / 0.75 = 2, plus one, 3; a map with a single entry gets 1 + 1 = 2 the
        // same way.
        Map<String, String> com_meituan_android_cipstorage_CIPSBusinessCleaner = new HashMap<>(3);
        com_meituan_android_cipstorage_CIPSBusinessCleaner.put("container", "com.meituan.android.mrn.monitor.MRNCIPSBusinessCleaner");
        com_meituan_android_cipstorage_CIPSBusinessCleaner.put("map_sdk", "com.sankuai.meituan.mapfoundation.storage.StorageCleaner");
        serviceTable.put("com.meituan.android.cipstorage.CIPSBusinessCleaner", com_meituan_android_cipstorage_CIPSBusinessCleaner);
        Map<String, String> com_meituan_android_common_weaver_interfaces_ffp_IFFPTopPage = new HashMap<>(2);
        com_meituan_android_common_weaver_interfaces_ffp_IFFPTopPage.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");
        serviceTable.put("com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", com_meituan_android_common_weaver_interfaces_ffp_IFFPTopPage);
        Map<String, String> com_meituan_android_mrn_IMRNPackageBuilder = new HashMap<>(2);
        com_meituan_android_mrn_IMRNPackageBuilder.put("banma", "com.meituan.banma.paotui.mrn.ErrandMRNPackageBuilder");
        serviceTable.put("com.meituan.android.mrn.IMRNPackageBuilder", com_meituan_android_mrn_IMRNPackageBuilder);
        Map<String, String> com_meituan_android_mrn_base_service_IMrnService = new HashMap<>(2);
        com_meituan_android_mrn_base_service_IMrnService.put("mrn.babel.report", "com.meituan.android.mrn.services.MrnBabelReportService");
        serviceTable.put("com.meituan.android.mrn.base.service.IMrnService", com_meituan_android_mrn_base_service_IMrnService);
        Map<String, String> com_meituan_android_mrn_config_IMRNConfigProvider = new HashMap<>(2);
        com_meituan_android_mrn_config_IMRNConfigProvider.put("rnstastics", "com.meituan.android.common.mrn.analytics.library.RNStasticsConfigProvider");
        serviceTable.put("com.meituan.android.mrn.config.IMRNConfigProvider", com_meituan_android_mrn_config_IMRNConfigProvider);
        // Three entries give 3 / 0.75 = 4, plus one, 5.
        Map<String, String> com_meituan_android_mrn_module_MRNRequestInterceptor = new HashMap<>(5);
        com_meituan_android_mrn_module_MRNRequestInterceptor.put("bmmonitor", "com.meituan.banma.paotui.mrn.ErrandMrnBmMonitorNetworkInterceptor");
        com_meituan_android_mrn_module_MRNRequestInterceptor.put("errand", "com.meituan.banma.paotui.mrn.ErrandMrnNetworkInterceptor");
        com_meituan_android_mrn_module_MRNRequestInterceptor.put("peisong-mrn", "com.meituan.banma.paotui.mrn.ErrandMrnFENetworkInterceptor");
        serviceTable.put("com.meituan.android.mrn.module.MRNRequestInterceptor", com_meituan_android_mrn_module_MRNRequestInterceptor);
        // 54 entries give 54 / 0.75 = 72, plus one, 73.
        Map<String, String> com_meituan_msi_api_IMsiApi = new HashMap<>(73);
        com_meituan_msi_api_IMsiApi.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
        com_meituan_msi_api_IMsiApi.put("Record", "com.meituan.msi.api.record.RecordApi");
        com_meituan_msi_api_IMsiApi.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
        com_meituan_msi_api_IMsiApi.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
        com_meituan_msi_api_IMsiApi.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
        com_meituan_msi_api_IMsiApi.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
        com_meituan_msi_api_IMsiApi.put("address", "com.meituan.msi.api.address.ChooseAddress");
        com_meituan_msi_api_IMsiApi.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
        com_meituan_msi_api_IMsiApi.put("audio", "com.meituan.msi.api.audio.AudioApi");
        com_meituan_msi_api_IMsiApi.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
        com_meituan_msi_api_IMsiApi.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
        com_meituan_msi_api_IMsiApi.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
        com_meituan_msi_api_IMsiApi.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
        com_meituan_msi_api_IMsiApi.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
        com_meituan_msi_api_IMsiApi.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
        com_meituan_msi_api_IMsiApi.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
        com_meituan_msi_api_IMsiApi.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
        com_meituan_msi_api_IMsiApi.put("compass", "com.meituan.msi.api.compass.CompassApi");
        com_meituan_msi_api_IMsiApi.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
        com_meituan_msi_api_IMsiApi.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
        com_meituan_msi_api_IMsiApi.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
        com_meituan_msi_api_IMsiApi.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
        com_meituan_msi_api_IMsiApi.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
        com_meituan_msi_api_IMsiApi.put("image", "com.meituan.msi.api.image.ImageApi");
        com_meituan_msi_api_IMsiApi.put("jumptolink", "com.meituan.msi.api.router.JumpToLink");
        com_meituan_msi_api_IMsiApi.put("location", "com.meituan.msi.api.location.LocationApi");
        com_meituan_msi_api_IMsiApi.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
        com_meituan_msi_api_IMsiApi.put("media", "com.meituan.msi.api.video.MediaAPI");
        com_meituan_msi_api_IMsiApi.put("modal", "com.meituan.msi.api.dialog.ModalApi");
        com_meituan_msi_api_IMsiApi.put("mrn_msi_preDownload", "com.meituan.android.mrn.module.msi.api.predownload.MSIPreDownloadApi");
        com_meituan_msi_api_IMsiApi.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
        com_meituan_msi_api_IMsiApi.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
        com_meituan_msi_api_IMsiApi.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
        com_meituan_msi_api_IMsiApi.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
        com_meituan_msi_api_IMsiApi.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
        com_meituan_msi_api_IMsiApi.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
        // Dotted keys such as "network.ip" are plain strings; getServiceEntries matches them
        // whole, with no prefix lookup.
        com_meituan_msi_api_IMsiApi.put("network.ip", "com.meituan.msi.api.network.GetLocalIPAddressAPI");
        com_meituan_msi_api_IMsiApi.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
        com_meituan_msi_api_IMsiApi.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
        com_meituan_msi_api_IMsiApi.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
        com_meituan_msi_api_IMsiApi.put("report", "com.meituan.msi.api.report.ReportApi");
        com_meituan_msi_api_IMsiApi.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
        com_meituan_msi_api_IMsiApi.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
        com_meituan_msi_api_IMsiApi.put("screen", "com.meituan.msi.api.screen.ScreenApi");
        com_meituan_msi_api_IMsiApi.put("setting", "com.meituan.msi.api.setting.SettingApi");
        com_meituan_msi_api_IMsiApi.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
        com_meituan_msi_api_IMsiApi.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
        com_meituan_msi_api_IMsiApi.put("storage", "com.meituan.msi.api.storage.StorageApi");
        com_meituan_msi_api_IMsiApi.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
        com_meituan_msi_api_IMsiApi.put("time", "com.meituan.msi.api.time.TimeApi");
        com_meituan_msi_api_IMsiApi.put("toast", "com.meituan.msi.api.toast.ToastApi");
        com_meituan_msi_api_IMsiApi.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
        com_meituan_msi_api_IMsiApi.put("video", "com.meituan.msi.api.video.VideoApi");
        com_meituan_msi_api_IMsiApi.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
        serviceTable.put("com.meituan.msi.api.IMsiApi", com_meituan_msi_api_IMsiApi);
        // Three entries again, so 5 by the same rule as the request interceptors above.
        Map<String, String> com_meituan_msi_component_IMsiComponent = new HashMap<>(5);
        com_meituan_msi_component_IMsiComponent.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
        com_meituan_msi_component_IMsiComponent.put("MSIInput", "com.meituan.msi.api.component.input.Input");
        com_meituan_msi_component_IMsiComponent.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
        serviceTable.put("com.meituan.msi.component.IMsiComponent", com_meituan_msi_component_IMsiComponent);
        Map<String, String> com_meituan_msi_module_ApiModule = new HashMap<>(2);
        com_meituan_msi_module_ApiModule.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");
        serviceTable.put("com.meituan.msi.module.ApiModule", com_meituan_msi_module_ApiModule);
        Map<String, String> com_meituan_passport_api_CheckLogoutServiceProvider = new HashMap<>(2);
        com_meituan_passport_api_CheckLogoutServiceProvider.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");
        serviceTable.put("com.meituan.passport.api.CheckLogoutServiceProvider", com_meituan_passport_api_CheckLogoutServiceProvider);
        Map<String, String> com_meituan_passport_api_IPassportProvider = new HashMap<>(2);
        com_meituan_passport_api_IPassportProvider.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");
        serviceTable.put("com.meituan.passport.api.IPassportProvider", com_meituan_passport_api_IPassportProvider);
        Map<String, String> com_meituan_passport_api_OperatorLoginDialogProvider = new HashMap<>(2);
        com_meituan_passport_api_OperatorLoginDialogProvider.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");
        serviceTable.put("com.meituan.passport.api.OperatorLoginDialogProvider", com_meituan_passport_api_OperatorLoginDialogProvider);
        Map<String, String> com_meituan_passport_api_ReportExChangeLoginProvider = new HashMap<>(2);
        com_meituan_passport_api_ReportExChangeLoginProvider.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");
        serviceTable.put("com.meituan.passport.api.ReportExChangeLoginProvider", com_meituan_passport_api_ReportExChangeLoginProvider);
        Map<String, String> com_meituan_passport_interfaces_OAuthProvider = new HashMap<>(2);
        com_meituan_passport_interfaces_OAuthProvider.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");
        serviceTable.put("com.meituan.passport.interfaces.OAuthProvider", com_meituan_passport_interfaces_OAuthProvider);
        Map<String, String> com_meituan_passport_interfaces_OperatorProvider = new HashMap<>(2);
        com_meituan_passport_interfaces_OperatorProvider.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");
        serviceTable.put("com.meituan.passport.interfaces.OperatorProvider", com_meituan_passport_interfaces_OperatorProvider);
        Map<String, String> com_sankuai_meituan_ipredownload_IPreDownload = new HashMap<>(3);
        com_sankuai_meituan_ipredownload_IPreDownload.put("mrn", "com.meituan.android.mrn.update.MRNPreDownload");
        com_sankuai_meituan_ipredownload_IPreDownload.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");
        serviceTable.put("com.sankuai.meituan.ipredownload.IPreDownload", com_sankuai_meituan_ipredownload_IPreDownload);
        Map<String, String> com_sankuai_meituan_ipredownload_IPreDownloadDDD = new HashMap<>(2);
        com_sankuai_meituan_ipredownload_IPreDownloadDDD.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");
        serviceTable.put("com.sankuai.meituan.ipredownload.IPreDownloadDDD", com_sankuai_meituan_ipredownload_IPreDownloadDDD);
        Map<String, String> com_sankuai_meituan_kernel_net_INetFactory = new HashMap<>(2);
        // This implementation class name is also the single key in classPlaceholders.
        com_sankuai_meituan_kernel_net_INetFactory.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");
        serviceTable.put("com.sankuai.meituan.kernel.net.INetFactory", com_sankuai_meituan_kernel_net_INetFactory);
        Map<String, String> com_sankuai_meituan_skyeye_library_core_ISkyeyeMonitor = new HashMap<>(2);
        com_sankuai_meituan_skyeye_library_core_ISkyeyeMonitor.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");
        serviceTable.put("com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", com_sankuai_meituan_skyeye_library_core_ISkyeyeMonitor);
        // 29 entries give 29 / 0.75 = 38, truncated, plus one, 39.
        Map<String, String> com_sankuai_titans_protocol_jsbridge_AbsJsHandler = new HashMap<>(39);
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
        com_sankuai_titans_protocol_jsbridge_AbsJsHandler.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");
        serviceTable.put("com.sankuai.titans.protocol.jsbridge.AbsJsHandler", com_sankuai_titans_protocol_jsbridge_AbsJsHandler);
        Map<String, String> com_sankuai_titans_protocol_jsbridge_IKnbWebBridgeDelegate = new HashMap<>(2);
        com_sankuai_titans_protocol_jsbridge_IKnbWebBridgeDelegate.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");
        serviceTable.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", com_sankuai_titans_protocol_jsbridge_IKnbWebBridgeDelegate);
    }

    private static void loadClassPlaceholders() {
        // One entry gives 1 / 0.75 = 1, plus one, 2, the same sizing rule as the service maps.
        classPlaceholders = new HashMap<>(2);
        // The value is the Class object Void.class, not a class name string, which is why this map
        // holds Object values.
        classPlaceholders.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
    }

}
