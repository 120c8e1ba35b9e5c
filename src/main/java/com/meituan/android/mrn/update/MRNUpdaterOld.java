/*
 * Keeps React Native bundles up to date by asking an update service which bundles changed,
 * downloading them one at a time, verifying and unzipping each into a temp directory, and
 * reporting the results to listeners. The class is a Handler, so its work is serialized on the
 * looper given at construction: message 1002 checks all bundles, 1004 checks one named bundle, and
 * 1003 reports that a download finished. A check response is flattened into a queue.
 * processNextBundle takes one entry and starts its download, and the download callback posts 1003,
 * whose handling calls processNextBundle again until the queue is empty. Callers create the
 * singleton, call setConfigProvider, then setUpdateProvider, then start or startPeriodicCheck;
 * waiters registered for one bundle name are answered once and removed, while general listeners
 * hear every event.
 */
package com.meituan.android.mrn.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.log.ILogger;
import com.facebook.react.log.ReactLoggerCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.mrn.engine.MRNException;
import com.meituan.android.mrn.utils.ConverterFactory;
import com.meituan.android.mrn.utils.DigestUtil;
import com.meituan.android.mrn.utils.DownloadFileUtil;
import com.meituan.android.mrn.utils.NetworkUtil;
import com.meituan.android.mrn.utils.RawCallFactory;
import com.meituan.android.mrn.utils.ZipUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observer;

/**
 * Every method below begins with a PatchProxy check. When PatchProxy reports support for that
 * method's key, the call is dispatched through PatchProxy and the body after the check is skipped,
 * returning the dispatched value where the method has one.
 */
public class MRNUpdaterOld extends Handler {
    /**
     * Builds a message whose data holds the bundle name under "bundleName", which case 1004 of
     * handleMessage reads back. Message.obtain reuses a pooled message rather than allocating one.
     */
    private Message createMessage(int i, String str) {
        Object[] objArr = {Integer.valueOf(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17b421ce3537286f5eece13aa8975d55", 4611686018427387904L)) {
            return (Message) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17b421ce3537286f5eece13aa8975d55");
        }
        Message obtain = Message.obtain();
        obtain.what = i;
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("bundleName", str);
        obtain.setData(bundle);
        return obtain;
    }

    /**
     * Drops the one-shot waiter for a bundle name, so notifyDownloadResult will no longer answer
     * it. Unknown names are ignored.
     */
    public void removeDownloadListener(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1b8be8cf67fe09479accb888a1bba37e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1b8be8cf67fe09479accb888a1bba37e");
            return;
        }
        if (this.pendingListeners.containsKey(str)) {
            this.pendingListeners.remove(str);
        }
    }

    /**
     * Bridges the downloader's callbacks back onto this handler. Instead of handling results on
     * whatever thread the downloader calls from, each outcome is packed into a 1003 message with
     * the update Bundle in obj, so verification, unzipping and advancing the queue all happen in
     * handleMessage.
     */
    private class UpdateMRNBundleDownloadCallback implements MRNBundleDownloadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The update entry being downloaded. This is the package's own Bundle type, not
         * android.os.Bundle, which is why message data below uses the fully qualified name.
         */
        private Bundle bundle;

        /**
         * Progress is ignored; only completion drives the queue.
         */
        @Override // com.meituan.android.mrn.update.MRNBundleDownloadCallback
        public void onProgress(String str, Integer num, Integer num2) {
        }

        public UpdateMRNBundleDownloadCallback(Bundle bundle2) {
            Object[] objArr = {MRNUpdaterOld.this, bundle2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "115f1b3a5763fcdd15b5e9719237bedc", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "115f1b3a5763fcdd15b5e9719237bedc");
                return;
            }
            this.bundle = bundle2;
        }

        @Override // com.meituan.android.mrn.update.MRNBundleDownloadCallback
        public void onSuccess(int i) {
            Object[] objArr = {Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af59d47443815192e6505765bdc14495", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af59d47443815192e6505765bdc14495");
                return;
            }
            // Clears any undelivered completion message first, so at most one 1003 is pending. The
            // new message carries suc=true and the downloader's code.
            MRNUpdaterOld.this.removeMessages(1003);
            Message obtain = Message.obtain();
            obtain.what = 1003;
            android.os.Bundle bundle2 = new android.os.Bundle();
            bundle2.putBoolean("suc", true);
            bundle2.putInt("code", i);
            obtain.setData(bundle2);
            obtain.obj = this.bundle;
            MRNUpdaterOld.this.sendMessage(obtain);
        }

        @Override // com.meituan.android.mrn.update.MRNBundleDownloadCallback
        public void onFailure(Exception exc, int i) {
            Object[] objArr = {exc, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21063dbca9ced23b7d7403c3db6a2109", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "21063dbca9ced23b7d7403c3db6a2109");
                return;
            }
            Bundle bundle2 = this.bundle;
            // Without an entry there is nothing to report, and no 1003 message is posted for this
            // callback.
            if (bundle2 == null) {
                return;
            }
            System.out.println("download failed. URL:" + this.bundle.url);
            // The report joins the stack trace with the URL, the city id and a DNS lookup of the
            // URL, and sends it under the mrn_bundle_download_error key. Any throwable while
            // building or sending it is only printed, so the failure message below is still
            // posted.
            try {
                StringWriter stringWriter = new StringWriter();
                exc.printStackTrace(new PrintWriter(stringWriter));
                stringWriter.append(" and URL:" + this.bundle.url);
                stringWriter.append(" and cityId:" + MRNUpdaterOld.getConfigProvider(MRNUpdaterOld.this).getCityId());
                stringWriter.append(" and ips:" + NetworkUtil.getDnsInfo(this.bundle.url));
                Babel.logRT("mrn_bundle_download_error", stringWriter.toString());
            } catch (Throwable th) {
                System.out.println(th);
            }
            MRNUpdaterOld.this.removeMessages(1003);
            Message obtain = Message.obtain();
            obtain.what = 1003;
            android.os.Bundle bundle3 = new android.os.Bundle();
            bundle3.putBoolean("suc", false);
            // A null exception becomes an empty error message rather than a null dereference.
            bundle3.putString("errorMsg", exc == null ? "" : exc.getMessage());
            bundle3.putInt("code", i);
            obtain.setData(bundle3);
            obtain.obj = this.bundle;
            MRNUpdaterOld.this.sendMessage(obtain);
        }
    }

    /**
     * Volatile, so the double-checked creation in getOrCreateInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile MRNUpdaterOld instance;
    private static final String logTag = MRNUpdater.class.getSimpleName();
    /**
     * Retrofit service built in setUpdateProvider; it stays null until then.
     */
    private IMRNCheckUpdate checkUpdateService;
    /**
     * Download base directory, recorded when a download starts. handleDownloadedBundle finds the
     * zip under it and deletes the directory afterwards.
     */
    private File bundleDir;
    /**
     * One-shot waiters keyed by bundle name, answered and removed by notifyDownloadResult. A
     * second registration for the same name replaces the first.
     */
    private ConcurrentHashMap<String, MRNDownloadListener> pendingListeners;
    private Context context;
    /**
     * Entry currently downloading. Null means the queue is idle, which is how enqueueBundles
     * decides whether to start processing.
     */
    private Bundle currentBundle;
    private IUpdateConfigProvider configProvider;
    private ILogger logger;
    private MRNUpdateProvider updateProvider;
    /**
     * Listeners that receive every start, success, failure and ready event, unlike the keyed
     * waiters.
     */
    private List<MRNDownloadListener> downloadListeners;
    /**
     * Queue of entries from check responses. Full checks append to the tail, while targeted checks
     * insert at the front.
     */
    private ArrayDeque<Bundle> bundleQueue;
    /**
     * When true, a finished full check schedules the next one 30 minutes later.
     */
    private volatile boolean periodicCheckEnabled;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static accessors let the inner callback classes reach this instance's private state and
     * methods.
     */
    public static IUpdateConfigProvider getConfigProvider(MRNUpdaterOld updater) {
        return updater.configProvider;
    }

    public static void dispatchDownloadResult(MRNUpdaterOld updater, String str, String str2, boolean z) {
        updater.notifyDownloadResult(str, str2, z);
    }

    public static void dispatchBundles(MRNUpdaterOld updater, List list, String str) {
        updater.enqueueBundles(list, str);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Returns the singleton, throwing MRNException when getOrCreateInstance has not run yet.
     */
    public static MRNUpdaterOld getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6f0e7c7c048a9705636fb1135d25d758", 4611686018427387904L)) {
            return (MRNUpdaterOld) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6f0e7c7c048a9705636fb1135d25d758");
        } else if (instance != null) {
            return instance;
        } else {
            throw new MRNException("you should call init with context first");
        }
    }

    /**
     * Double-checked locking means only the first call constructs the instance. Context and looper
     * passed on later calls are ignored.
     */
    public static MRNUpdaterOld getOrCreateInstance(Context context, Looper looper) {
        Object[] objArr = {context, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ef0cdde125a4fecf807df53964c6170d", 4611686018427387904L)) {
            return (MRNUpdaterOld) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ef0cdde125a4fecf807df53964c6170d");
        }
        if (instance == null) {
            synchronized (MRNUpdater.class) {
                if (instance == null) {
                    instance = new MRNUpdaterOld(context, looper);
                }
            }
        }
        return instance;
    }

    /**
     * The Handler is bound to the given looper, so handleMessage and everything it calls run on
     * that looper's thread. Both providers stay null until their setters run.
     */
    public MRNUpdaterOld(Context context, Looper looper) {
        super(looper);
        Object[] objArr = {context, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03cacee9f033036574c4e628a158b80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03cacee9f033036574c4e628a158b80a");
            return;
        }
        this.downloadListeners = new ArrayList<>();
        this.pendingListeners = new ConcurrentHashMap<>();
        this.bundleQueue = new ArrayDeque<>();
        this.periodicCheckEnabled = false;
        this.context = context;
    }

    /**
     * Must run before setUpdateProvider, which reads the call factory from this provider. Null is
     * rejected.
     */
    public void setConfigProvider(IUpdateConfigProvider iUpdateConfigProvider) {
        Object[] objArr = {iUpdateConfigProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34e37b1be3b9d671f3ad7c9e05416d64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34e37b1be3b9d671f3ad7c9e05416d64");
            return;
        }
        if (iUpdateConfigProvider == null) {
            throw new IllegalArgumentException("MRNUpdater: configProvider can not be null");
        }
        this.configProvider = iUpdateConfigProvider;
    }

    /**
     * Builds the check service. The base URL is chosen from the test-environment flag as stored at
     * this moment, so changing that flag later has no effect until this runs again. A null call
     * factory from the config provider falls back to the shared RawCallFactory. configProvider is
     * dereferenced here, so setConfigProvider must come first.
     */
    public void setUpdateProvider(MRNUpdateProvider mRNUpdateProvider) {
        Object[] objArr = {mRNUpdateProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a6574e733f84d86c98872e7fbf907ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a6574e733f84d86c98872e7fbf907ed");
            return;
        }
        this.updateProvider = mRNUpdateProvider;
        String str = isCheckOnTestEnvironment() ? "http://api-test.example/" : "https://api.example/";
        this.logger = ReactLoggerCenter.a().b();
        RawCall.Factory factory = this.configProvider.getCallFactory();
        if (factory == null) {
            factory = RawCallFactory.getInstance();
        }
        this.checkUpdateService = new Retrofit.Builder().baseUrl(str).callFactory(factory).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(ConverterFactory.create()).build().create(IMRNCheckUpdate.class);
    }

    /**
     * Persists the check-right-now flag, stores the waiter under the bundle name and posts a 1004
     * message, so a targeted check for that name runs on the handler thread.
     */
    public void registerDownloadListener(String str, MRNDownloadListener mRNDownloadListener) {
        Object[] objArr = {str, mRNDownloadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c814a68f53ed713a587e3b28126a3d78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c814a68f53ed713a587e3b28126a3d78");
            return;
        }
        setCheckRightNow(true);
        this.pendingListeners.put(str, mRNDownloadListener);
        sendMessage(createMessage(1004, str));
    }

    /**
     * Posts one immediate full check. Throws MRNException if setUpdateProvider has not been
     * called.
     */
    public void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ab6187011c559b15c2ce564f7f2cfb4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ab6187011c559b15c2ce564f7f2cfb4");
        } else if (this.updateProvider != null) {
            sendEmptyMessage(1002);
        } else {
            throw new MRNException("before start you should set a MRNUpdateProvider first");
        }
    }

    /**
     * Replaces any pending full check with one delayed by j milliseconds.
     */
    public void scheduleCheck(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38fbb8fbdb0d0c258ebd6e71301e737e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38fbb8fbdb0d0c258ebd6e71301e737e");
            return;
        }
        removeMessages(1002);
        sendEmptyMessageDelayed(1002, j);
    }

    /**
     * Listeners are appended without a duplicate check, so adding the same one twice means it is
     * called twice per event.
     */
    public void addDownloadListener(MRNDownloadListener mRNDownloadListener) {
        Object[] objArr = {mRNDownloadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7f4e217d8e75d1670e9a343ed2c6e57d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7f4e217d8e75d1670e9a343ed2c6e57d");
        } else {
            this.downloadListeners.add(mRNDownloadListener);
        }
    }

    /**
     * A null or empty name means a full check of every bundle; any other value means a targeted
     * check. The last check time is saved as soon as requestUpdateCheck returns without throwing,
     * which is when the request has been subscribed, not necessarily when a response arrived.
     * Exceptions are logged and swallowed.
     */
    public void checkUpdate(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4aab8f4ecb99d53f0a5be18da8e3c163", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4aab8f4ecb99d53f0a5be18da8e3c163");
            return;
        }
        try {
            try {
                requestUpdateCheck(str);
                saveLastCheckTime(System.currentTimeMillis());
            } catch (Throwable th) {
                Log.e(logTag, th.getMessage(), th);
                // Whether or not the request throws, a full check with periodic checking enabled
                // ends with exactly one 1002 message pending 1,800,000 ms (30 minutes) out. Both
                // the catch branch and the finally block can send one, but each send is preceded
                // by removeMessages.
                if (!TextUtils.isEmpty(str) || !this.periodicCheckEnabled) {
                    return;
                }
                removeMessages(1002);
                sendEmptyMessageDelayed(1002, 1800000L);
            }
        } finally {
            if (TextUtils.isEmpty(str) && this.periodicCheckEnabled) {
                removeMessages(1002);
                sendEmptyMessageDelayed(1002, 1800000L);
            }
        }
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb26544d534912c6aef1ec8a14bd940b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb26544d534912c6aef1ec8a14bd940b");
            return;
        }
        // 1002: full update check, 1003: a bundle download finished, 1004: update check for one bundle
        switch (message.what) {
            case 1002:
                checkUpdate(null);
                break;
            // A completion with missing data or a non-Bundle obj is skipped, but processNextBundle
            // still runs, so the queue advances either way. A success goes through verification
            // and unzip; a failure goes through the failure reports.
            case 1003: {
                android.os.Bundle data = message.getData();
                if (!(data == null || !(message.obj instanceof Bundle))) {
                    Bundle bundle = (Bundle) message.obj;
                    boolean z = data.getBoolean("suc");
                    int i2 = data.getInt("code");
                    if (z) {
                        handleDownloadedBundle(bundle, i2);
                    } else {
                        onDownloadFailure(bundle, data.getString("errorMsg"), i2);
                    }
                }
                processNextBundle();
                break;
            }
            case 1004: {
                android.os.Bundle data2 = message.getData();
                if (data2 != null) {
                    // A missing name becomes an empty string, which checkUpdate treats as a full
                    // check.
                    checkUpdate(data2.getString("bundleName", ""));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * A full check sends the installed bundle list from the update provider. A targeted check
     * sends a null list and passes the name to the service instead. A null channel or user id is
     * sent as an empty string.
     */
    private void requestUpdateCheck(final String str) {
        List list;
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b71b3e8664dfdb5adad48e046796b894", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b71b3e8664dfdb5adad48e046796b894");
            return;
        }
        Log.d(logTag, "checkUpdate blockBundle:" + (str == null ? "null" : str));
        if (TextUtils.isEmpty(str)) {
            list = this.updateProvider.getBundleInfoList();
        } else {
            list = null;
        }
        MRNCheckUpdateRequest mRNCheckUpdateRequest = new MRNCheckUpdateRequest("Android", this.configProvider.getAppName(), String.valueOf(this.configProvider.getVersionCode()), this.configProvider.getChannel() == null ? "" : this.configProvider.getChannel(), this.configProvider.getDeviceId(), this.configProvider.getUserId() == null ? "" : this.configProvider.getUserId(), list);
        this.checkUpdateService.checkUpdate(this.configProvider.getCityId(), str, mRNCheckUpdateRequest).subscribe(new Observer<MRNCheckUpdateResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // rx.Observer
            public void onCompleted() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "94c1e8545be9bfc826d9636afe768ffa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "94c1e8545be9bfc826d9636afe768ffa");
                    return;
                }
                Log.d(MRNUpdaterOld.getLogTag(), "onCompleted");
            }

            @Override // rx.Observer
            public void onNext(MRNCheckUpdateResponse mRNCheckUpdateResponse) {
                Object[] objArr = {mRNCheckUpdateResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cbbb8d348ce5705e7b6adac99e19890f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cbbb8d348ce5705e7b6adac99e19890f");
                    return;
                }
                Log.d(MRNUpdaterOld.getLogTag(), "onNext");
                // Only code 0 with a body and bundle list counts as success. Any other code, or a
                // missing body or list, answers the targeted waiter with failure; for a full check
                // this does nothing, because notifyDownloadResult ignores empty names.
                if (mRNCheckUpdateResponse.code == 0) {
                    ArrayList arrayList = new ArrayList();
                    if (mRNCheckUpdateResponse.body == null || mRNCheckUpdateResponse.body.bundles == null) {
                        MRNUpdaterOld.dispatchDownloadResult(MRNUpdaterOld.this, str, null, false);
                    } else {
                        // Flattens the response so each bundle's meta entries are queued before
                        // the bundle itself. Anything already added, judged by the element's
                        // equals through contains, is skipped. For example, bundles X with meta
                        // [D] and Y with meta [D] become [D, X, Y].
                        for (com.meituan.android.mrn.update.Bundle bundle : mRNCheckUpdateResponse.body.bundles) {
                            if (bundle.meta != null && bundle.meta.size() > 0) {
                                for (com.meituan.android.mrn.update.Bundle bundle2 : bundle.meta) {
                                    if (!arrayList.contains(bundle2)) {
                                        arrayList.add(bundle2);
                                    }
                                }
                            }
                            if (!arrayList.contains(bundle)) {
                                arrayList.add(bundle);
                            }
                        }
                        MRNUpdaterOld.dispatchBundles(MRNUpdaterOld.this, arrayList, str);
                    }
                } else {
                    MRNUpdaterOld.dispatchDownloadResult(MRNUpdaterOld.this, str, null, false);
                }
                // Logged at debug level for every response, whatever its code.
                Log.d(MRNUpdaterOld.getLogTag(), String.format("something wrong while rn update. code(%d), message(%s), bundles(%s)", Integer.valueOf(mRNCheckUpdateResponse.code), mRNCheckUpdateResponse.message, mRNCheckUpdateResponse.body));
            }

            @Override // rx.Observer
            public void onError(Throwable th) {
                Object[] objArr = {th};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f599e7c2658ef1dd0a402879bab6b0c5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f599e7c2658ef1dd0a402879bab6b0c5");
                    return;
                }
                // The stack trace is reported under the mrn_bundle_checkUpdate_error key. A
                // failure while reporting is printed and ignored, so the waiter is still answered.
                try {
                    StringWriter stringWriter = new StringWriter();
                    th.printStackTrace(new PrintWriter(stringWriter));
                    Babel.logRT("mrn_bundle_checkUpdate_error", stringWriter.toString());
                } catch (Throwable th2) {
                    System.out.println(th2);
                }
                MRNUpdaterOld.dispatchDownloadResult(MRNUpdaterOld.this, str, null, false);
                Log.e(MRNUpdaterOld.getLogTag(), th.getMessage(), th);
            }
        });
    }

    /**
     * Schedules the first periodic check from the stored last check time. If 10 minutes (600,000
     * ms) have passed, the check runs after 1,200,000 ms. If 30 minutes or more have passed, or no
     * time was ever stored (0), it runs immediately. Later rounds are scheduled by checkUpdate.
     */
    public void startPeriodicCheck() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "844413ff89aabd4831918f55db3268ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "844413ff89aabd4831918f55db3268ab");
            return;
        }
        this.periodicCheckEnabled = true;
        long currentTimeMillis = System.currentTimeMillis() - getLastCheckTime();
        if (currentTimeMillis >= 1800000) {
            removeMessages(1002);
            sendEmptyMessage(1002);
            return;
        }
        removeMessages(1002);
        sendEmptyMessageDelayed(1002, 1800000 - currentTimeMillis);
    }

    /**
     * The flag is cleared as well as the pending message, so a full check finishing afterwards
     * does not schedule another.
     */
    public void stopPeriodicCheck() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b68815e315282133dce585bb7f9c489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b68815e315282133dce585bb7f9c489");
            return;
        }
        this.periodicCheckEnabled = false;
        removeMessages(1002);
    }

    /**
     * A bundle needs downloading only when its extraction folder, bundleName_version inside the
     * temp directory, does not exist. For name home and version 1.2 that is temp/home_1.2. A null
     * bundle never needs a download.
     */
    private boolean needsDownload(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf3032b29f8ef91bcea61ea519a2e26c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf3032b29f8ef91bcea61ea519a2e26c")).booleanValue();
        } else if (bundle == null) {
            return false;
        } else {
            return !new File(this.updateProvider.getTempDir(), String.format("%s_%s", bundle.bundleName, bundle.version)).exists();
        }
    }

    /**
     * Answers and removes the single waiter registered for this bundle name: onBundleReady with
     * the temp directory on success, onUpdateFailed otherwise. Null or empty names, and names
     * without a waiter, do nothing. General listeners are never called from here.
     */
    private void notifyDownloadResult(String str, String str2, boolean z) {
        Object[] objArr = {str, str2, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e59c072111e2e9a539799149d3dccb55", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e59c072111e2e9a539799149d3dccb55");
            return;
        }
        Log.d(logTag, "尝试强制加载回调");
        if (str == null || TextUtils.isEmpty(str)) {
            return;
        }
        MRNDownloadListener listener = this.pendingListeners.get(str);
        if (listener != null) {
            Log.d(logTag, "强制加载回调");
            if (z) {
                listener.onBundleReady(str, str2, this.updateProvider.getTempDir());
            } else {
                listener.onUpdateFailed("下载失败", str, str2);
            }
            this.pendingListeners.remove(str);
        }
    }

    /**
     * A targeted check puts its entries at the head of the queue in their original order by
     * pushing from the last one back, so [A, B, C] ends up as A, B, C ahead of older entries. A
     * full check appends to the tail. Processing starts only when nothing is downloading;
     * otherwise the running download's 1003 message pulls the next entry.
     */
    private void enqueueBundles(List<Bundle> list, String str) {
        Object[] objArr = {list, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8176df3410e8e6bd9e89d97c0f5b13e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8176df3410e8e6bd9e89d97c0f5b13e");
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            for (int size = list.size() - 1; size >= 0; size--) {
                this.bundleQueue.addFirst(list.get(size));
            }
        } else {
            for (Bundle bundle : list) {
                this.bundleQueue.offer(bundle);
            }
        }
        if (this.currentBundle == null) {
            processNextBundle();
        }
    }

    /**
     * Takes entries until one starts a download or the queue runs out, in which case currentBundle
     * ends null. Entries without a URL or name are dropped without notifying anyone.
     */
    private void processNextBundle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a42c9aa1aeee0a6a8bac8972ed2fa7a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a42c9aa1aeee0a6a8bac8972ed2fa7a5");
            return;
        }
        this.currentBundle = this.bundleQueue.poll();
        Bundle bundle = this.currentBundle;
        if (bundle != null) {
            if (TextUtils.isEmpty(bundle.url) || TextUtils.isEmpty(this.currentBundle.bundleName)) {
                processNextBundle();
                return;
            }
            File bundleBase = this.updateProvider.getBundleDir();
            // The zip target is bundleName_bundleVersion with the app version appended directly,
            // so name home, bundleVersion 5 and app version 10.1 give home_510.1.
            // handleDownloadedBundle rebuilds the same name.
            File target = new File(bundleBase, this.currentBundle.bundleName + "_" + this.currentBundle.bundleVersion + this.updateProvider.getAppVersion());
            // Both the zip path and the extraction folder must resolve inside their base
            // directories. Names containing separators or .. that escape them are rejected and
            // reported to any waiter as a failure.
            if (!isInsideDir(bundleBase, target) || !isInsideDir(this.updateProvider.getTempDir(), new File(this.updateProvider.getTempDir(), String.format("%s_%s", this.currentBundle.bundleName, this.currentBundle.version)))) {
                Log.d(logTag, "invalid bundle name or version: " + this.currentBundle.bundleName);
                notifyDownloadResult(this.currentBundle.bundleName, this.currentBundle.bundleVersion, false);
                processNextBundle();
                return;
            }
            // Returns with currentBundle still set; the callback's 1003 message resumes the queue
            // later. bundleDir is recorded for the completion step.
            if (needsDownload(this.currentBundle)) {
                notifyDownloadStart(this.currentBundle);
                this.bundleDir = bundleBase;
                MRNBundleDownloader.getInstance().download(this.currentBundle.url, target, new UpdateMRNBundleDownloadCallback(this.currentBundle));
                return;
            }
            // Already extracted, so the waiter is told the bundle is ready without a download.
            notifyDownloadResult(this.currentBundle.bundleName, this.currentBundle.bundleVersion, true);
            processNextBundle();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first. A separator
     * is appended to the base, so /a/bc is not counted as inside /a/b. A null dir falls back to
     * the canonical form of an empty path, and any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Tells the logger, when there is one, and every general listener that a download is starting.
     * A null bundle does nothing.
     */
    private void notifyDownloadStart(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24046672f50785196116ddf16bf50d5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24046672f50785196116ddf16bf50d5f");
        } else if (bundle == null) {
        } else {
            if (this.logger != null) {
                this.logger.a(bundle.bundleName, bundle.bundleVersion, bundle.url);
            }
            List<MRNDownloadListener> list = this.downloadListeners;
            if (list != null) {
                for (MRNDownloadListener mRNDownloadListener : list) {
                    mRNDownloadListener.onDownloadStart(bundle.bundleName, bundle.bundleVersion, bundle.url);
                }
            }
        }
    }

    /**
     * Runs on the handler after a successful download. It returns silently when bundleDir is unset
     * or missing, or when the zip is missing or lies outside bundleDir. General listeners hear
     * onDownloadSuccess before the MD5 check, so they also see downloads that are then rejected.
     * An MD5 mismatch reports failure to the waiter and returns without unzipping or deleting the
     * download directory.
     */
    private void handleDownloadedBundle(Bundle bundle, int i) {
        Object[] objArr = {bundle, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8d53061449a5cc3bf99e5722206047b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8d53061449a5cc3bf99e5722206047b2");
        } else if (this.bundleDir != null && this.bundleDir.exists()) {
            File file = new File(this.bundleDir, bundle.bundleName + "_" + bundle.bundleVersion + this.updateProvider.getAppVersion());
            if (!isInsideDir(this.bundleDir, file) || !file.exists()) {
                return;
            }
            List<MRNDownloadListener> list = this.downloadListeners;
            if (list != null) {
                for (MRNDownloadListener mRNDownloadListener : list) {
                    mRNDownloadListener.onDownloadSuccess(bundle.bundleName, bundle.bundleVersion, file, bundle.url, i);
                }
            }
            boolean z = false;
            if (!TextUtils.equals(DigestUtil.getFileMd5(file), bundle.md5)) {
                Log.d(logTag, "downloaded file md5 verified error URL: " + bundle.url);
                if (this.logger != null) {
                    this.logger.a(bundle.bundleName, bundle.bundleVersion, bundle.url, "download file md5 verified error");
                }
                notifyDownloadResult(bundle.bundleName, bundle.bundleVersion, false);
                return;
            }
            if (this.logger != null) {
                this.logger.b(bundle.bundleName, bundle.bundleVersion, bundle.url);
            }
            // Try unzipping up to three times
            int i2 = 0;
            while (true) {
                // For example, two failed attempts followed by a success leave z true; three
                // failures leave it false.
                if (i2 >= 3) {
                    break;
                }
                // Extracts into the temp directory, the same directory needsDownload looks in.
                z = ZipUtil.unzip(file, this.updateProvider.getTempDir());
                if (z) {
                    break;
                }
                i2++;
            }
            // On success the zip is deleted before listeners are told the bundle is ready. On
            // failure they receive onUpdateFailed with unzipfail.
            if (z) {
                file.delete();
                List<MRNDownloadListener> list2 = this.downloadListeners;
                if (list2 != null) {
                    for (MRNDownloadListener mRNDownloadListener2 : list2) {
                        mRNDownloadListener2.onBundleReady(bundle.bundleName, bundle.bundleVersion, this.updateProvider.getTempDir());
                    }
                }
            } else {
                List<MRNDownloadListener> list3 = this.downloadListeners;
                if (list3 != null) {
                    for (MRNDownloadListener mRNDownloadListener3 : list3) {
                        mRNDownloadListener3.onUpdateFailed("unzipfail", bundle.bundleName, bundle.bundleVersion);
                    }
                }
            }
            // Deletes the whole download base directory recursively, not just this zip, before
            // answering the waiter with the unzip result.
            DownloadFileUtil.deleteRecursively(this.bundleDir);
            notifyDownloadResult(bundle.bundleName, bundle.bundleVersion, z);
        }
    }

    /**
     * Answers the waiter first, then passes the code and error message to every general listener.
     */
    private void onDownloadFailure(Bundle bundle, String str, int i) {
        Object[] objArr = {bundle, str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa2c4b4926cded464911aac75b4c1078", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa2c4b4926cded464911aac75b4c1078");
            return;
        }
        notifyDownloadResult(bundle.bundleName, bundle.bundleVersion, false);
        List<MRNDownloadListener> list = this.downloadListeners;
        if (list != null) {
            for (MRNDownloadListener mRNDownloadListener : list) {
                mRNDownloadListener.onDownloadFailure(bundle.bundleName, bundle.bundleVersion, bundle.url, i, str);
            }
        }
    }

    /**
     * Written with apply, so getLastCheckTime sees the value at once while the disk write happens
     * asynchronously.
     */
    public void saveLastCheckTime(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c2402e0b8f529a67e1542d831a58d96d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c2402e0b8f529a67e1542d831a58d96d");
            return;
        }
        SharedPreferences.Editor edit = getPreferences(this.context).edit();
        edit.putLong("mrn_lastest_check_update_time", j);
        edit.apply();
    }

    /**
     * Returns 0 when nothing was ever saved, which startPeriodicCheck treats as overdue.
     */
    public long getLastCheckTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55940b142916961c0baa9e2078adccce", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55940b142916961c0baa9e2078adccce")).longValue();
        }
        return getPreferences(this.context).getLong("mrn_lastest_check_update_time", 0);
    }

    /**
     * Read by setUpdateProvider when it chooses the service base URL.
     */
    public void setCheckOnTestEnvironment(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7789492a265669d53cc04c3f4fc59b5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7789492a265669d53cc04c3f4fc59b5d");
            return;
        }
        SharedPreferences.Editor edit = getPreferences(this.context).edit();
        edit.putBoolean("mrn_check_update_on_test_environment", z);
        edit.apply();
    }

    public boolean isCheckOnTestEnvironment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "381331c2115c439f0e228a0066de8e20", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "381331c2115c439f0e228a0066de8e20")).booleanValue();
        }
        return getPreferences(this.context).getBoolean("mrn_check_update_on_test_environment", false);
    }

    /**
     * Set to true by registerDownloadListener; within this class the flag is only stored and read.
     */
    public void setCheckRightNow(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8bd8aa6851f34cf605b0bc5734f7ed0f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8bd8aa6851f34cf605b0bc5734f7ed0f");
            return;
        }
        SharedPreferences.Editor edit = getPreferences(this.context).edit();
        edit.putBoolean("mrn_check_update_rightnow", z);
        edit.apply();
    }

    public boolean isCheckRightNow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fb9675443f5ba1356a60a7c272c878b1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fb9675443f5ba1356a60a7c272c878b1")).booleanValue();
        }
        return getPreferences(this.context).getBoolean("mrn_check_update_rightnow", false);
    }

    /**
     * All of these settings live in the mrn-update preferences file, opened with mode 0, which is
     * Context.MODE_PRIVATE.
     */
    private SharedPreferences getPreferences(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2f59f5227b07240f157de58624370074", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2f59f5227b07240f157de58624370074");
        }
        return context.getSharedPreferences("mrn-update", 0);
    }
}
