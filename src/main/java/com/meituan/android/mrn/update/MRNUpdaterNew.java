/*
 * Keeps downloadable bundles up to date through one Handler: public calls and timers post messages
 * with codes 1002 (full check, also used for polling), 1003 (single-bundle check), 1004 (enqueue
 * from local config), 1005 (download finished) and 1006 (download failed), all handled in
 * handleMessage on the looper given at creation. A check asks the server through the Retrofit API
 * built in setUpdateProvider, saves the returned bundle config, and turns the bundles into
 * BundleWrapper entries in pendingQueue. downloadNext takes one entry at a time into
 * currentWrapper and starts its download. The download callback posts back to the handler, which
 * verifies md5, unzips, notifies listeners and moves to the next entry. setConfigProvider and
 * setUpdateProvider must be called before any check, and each method first hands the call to
 * PatchProxy.accessDispatch when PatchProxy.isSupport returns true.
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
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observer;

/**
 * Extends Handler so that queue changes driven by messages all run on the looper passed to
 * getInstance(Context, Looper). One shared instance is kept in the static instance field.
 */
public class MRNUpdaterNew extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "MRNUpdaterNew";
    /**
     * Volatile so that the double-checked locking in getInstance(Context, Looper) never hands out
     * a half-built object to another thread.
     */
    private static volatile MRNUpdaterNew instance;
    /**
     * Global listeners, added through addDownloadListener. Each one gets the start, success, ready
     * and failure events of every bundle, whether or not that bundle was asked for with
     * updateSingleBundle.
     */
    private List<MRNDownloadListener> listeners;
    /**
     * One-shot listeners keyed by bundle name. forceLoadCallback calls one at most once and then
     * removes it. A second updateSingleBundle for the same name replaces the earlier listener,
     * which is then never called.
     */
    private ConcurrentHashMap<String, MRNDownloadListener> bundleListeners;
    private IUpdateConfigProvider configProvider;
    private MRNUpdateProvider updateProvider;
    private IMRNCheckUpdate updateApi;
    private ILogger logger;
    private Context context;

    /**
     * Work list for downloadNext. Normal batches go on the tail, while urgent bundles and
     * first-failure retries are pushed on the head so they run next.
     */
    private ArrayDeque<BundleWrapper> pendingQueue;
    /**
     * Entry whose download is in flight, or null when idle. The enqueue methods only call
     * downloadNext while this is null, so at most one download runs at a time.
     */
    private BundleWrapper currentWrapper;
    /**
     * Volatile so that a change made by startPolling or stopPolling on a caller's thread is seen
     * by checkUpdateLoop on the looper thread.
     */
    private volatile boolean polling;

    public static String getTag() {
        return TAG;
    }

    /**
     * Only creates the empty containers and keeps the context. The API client and providers stay
     * null until the setters run.
     */
    public MRNUpdaterNew(Context context, Looper looper) {
        super(looper);
        Object[] objArr = {context, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99cd12ba00cc1d94e89106f79c2458df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99cd12ba00cc1d94e89106f79c2458df");
            return;
        }
        this.listeners = new ArrayList();
        this.bundleListeners = new ConcurrentHashMap<>();
        this.pendingQueue = new ArrayDeque<>();
        this.polling = false;
        this.context = context;
    }

    /**
     * Works only after getInstance(Context, Looper) has created the instance; before that it
     * throws MRNException instead of returning null.
     */
    public static MRNUpdaterNew getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8f67c473aec34c3c18d42f756297fe26", 4611686018427387904L)) {
            return (MRNUpdaterNew) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8f67c473aec34c3c18d42f756297fe26");
        } else if (instance != null) {
            return instance;
        } else {
            throw new MRNException("you should call init with context first");
        }
    }

    /**
     * Creates the instance on first call under a class lock. Later calls return that same object
     * and ignore their context and looper arguments.
     */
    public static MRNUpdaterNew getInstance(Context context, Looper looper) {
        Object[] objArr = {context, looper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a8ebc2176c996498c8e4b7205c6c3dc3", 4611686018427387904L)) {
            return (MRNUpdaterNew) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a8ebc2176c996498c8e4b7205c6c3dc3");
        }
        if (instance == null) {
            synchronized (MRNUpdaterNew.class) {
                if (instance == null) {
                    instance = new MRNUpdaterNew(context, looper);
                }
            }
        }
        return instance;
    }

    /**
     * A null provider is refused with IllegalArgumentException, so the last non-null provider set
     * stays in place.
     */
    public void setConfigProvider(IUpdateConfigProvider iUpdateConfigProvider) {
        Object[] objArr = {iUpdateConfigProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02ffea23fe8b1f86c3feaab7669fda14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02ffea23fe8b1f86c3feaab7669fda14");
        } else if (iUpdateConfigProvider != null) {
            this.configProvider = iUpdateConfigProvider;
        } else {
            throw new IllegalArgumentException("MRNUpdaterNew: configProvider can not be null");
        }
    }

    /**
     * Builds the check-update API client, so it must run before any message that sends a request.
     * When the provider reports updates as disabled, configProvider is read here, so
     * setConfigProvider must be called first in that case.
     */
    public void setUpdateProvider(MRNUpdateProvider mRNUpdateProvider) {
        Object[] objArr = {mRNUpdateProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e86fb58c5f86ac5b6f03593cefbf1011", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e86fb58c5f86ac5b6f03593cefbf1011");
            return;
        }
        this.updateProvider = mRNUpdateProvider;
        // The test-environment preference is read only here. Changing it later has no effect until
        // setUpdateProvider is called again and the client is rebuilt.
        String apiHost = isCheckUpdateOnTestEnvironment() ? "http://api.test.example/" : "https://api.example/";
        this.logger = ReactLoggerCenter.a().b();
        // A call factory from the config provider is used only when updates are reported disabled
        // and that provider returns one. Every other case falls back to RawCallFactory.create().
        RawCall.Factory callFactory = mRNUpdateProvider.isUpdateEnabled() ? null : this.configProvider.getCallFactory();
        if (callFactory == null) {
            callFactory = RawCallFactory.create();
        }
        // Combines the chosen host and call factory with RxJava call adapters and the project
        // converter. requestCheckUpdate then subscribes to the Observable that checkUpdateV2
        // returns.
        this.updateApi = new Retrofit.Builder().baseUrl(apiHost).callFactory(callFactory).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(ConverterFactory.create()).build().create(IMRNCheckUpdate.class);
    }

    /**
     * Picks one of three paths for a named bundle and posts it to the handler. An empty or null
     * name does nothing and the listener is not stored. The listener, if any, is stored under the
     * name before posting, so forceLoadCallback can find it when that bundle finishes.
     */
    public void updateSingleBundle(String bundleName, boolean forceCheck, MRNDownloadListener mRNDownloadListener) {
        Object[] objArr = {bundleName, Byte.valueOf(forceCheck ? (byte) 1 : 0), mRNDownloadListener};
        boolean needCallback = false;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aba999f4101d63414861a891997d0cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aba999f4101d63414861a891997d0cfc");
        } else if (!TextUtils.isEmpty(bundleName)) {
            Log.d(TAG, "updateSingleBundle " + bundleName);
            if (mRNDownloadListener != null) {
                this.bundleListeners.put(bundleName, mRNDownloadListener);
            }
            // Without loaded bundle config there is nothing local to look up, so code 1002 runs a
            // full check and then treats this bundle as the one blocking load.
            if (!MRNBundleConfigManager.isConfigLoaded()) {
                if (mRNDownloadListener != null) {
                    needCallback = true;
                }
                sendDownloadMessage(1002, bundleName, needCallback);
                return;
            }
            Bundle bundle = MRNBundleConfigManager.getBundle(bundleName);
            // A forced check, or a name missing from local config, asks the server about this
            // bundle alone through code 1003.
            if (forceCheck || bundle == null) {
                if (mRNDownloadListener != null) {
                    needCallback = true;
                }
                sendDownloadMessage(1003, bundleName, needCallback);
                return;
            }
            if (mRNDownloadListener != null) {
                needCallback = true;
            }
            // The bundle is known locally and no check is forced, so code 1004 queues it straight
            // from the stored config. needCallback is true on each path exactly when a listener
            // was passed.
            sendDownloadMessage(1004, bundleName, needCallback);
        }
    }

    /**
     * Does not check for duplicates, so adding the same listener twice makes it receive every
     * event twice.
     */
    public void addDownloadListener(MRNDownloadListener mRNDownloadListener) {
        Object[] objArr = {mRNDownloadListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7cd1661524237f9b5a250cec1f279dcc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7cd1661524237f9b5a250cec1f279dcc");
            return;
        }
        this.listeners.add(mRNDownloadListener);
    }

    /**
     * Removes only the per-bundle listener stored by updateSingleBundle. Listeners added with
     * addDownloadListener stay registered.
     */
    public void removeDownloadListener(String bundleName) {
        Object[] objArr = {bundleName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "af52f62518072e2aa96ecefd9a77131e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "af52f62518072e2aa96ecefd9a77131e");
        } else if (this.bundleListeners.containsKey(bundleName)) {
            this.bundleListeners.remove(bundleName);
        }
    }

    @Override
    public void handleMessage(Message message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e7193f767c05415774bb1b743f3f91a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e7193f767c05415774bb1b743f3f91a");
            return;
        }
        // Dispatches on the message code. Each branch reads its arguments from the data Bundle, or
        // from obj for the download results.
        switch (message.what) {
            case 1002:
                android.os.Bundle data = message.getData();
                // Poll messages come from sendEmptyMessage or sendEmptyMessageDelayed and carry no
                // data. getData then yields an empty Bundle, so tags, names and block_bundle are
                // null and need_callback is false.
                checkUpdateLoop(data.getStringArrayList("tags"), data.getStringArrayList("bundleNames"), data.getString("block_bundle"), data.getBoolean("need_callback"));
                return;
            case 1003:
                android.os.Bundle checkData = message.getData();
                checkUpdate(checkData.getString("block_bundle"), checkData.getBoolean("need_callback"));
                return;
            case 1004:
                android.os.Bundle localData = message.getData();
                ArrayList<String> tags = localData.getStringArrayList("tags");
                ArrayList<String> bundleNames = localData.getStringArrayList("bundleNames");
                String blockBundle = localData.getString("block_bundle");
                // A block bundle takes priority over tags and names. It goes to the head of the
                // queue with the caller's callback flag, while tag and name lookups go to the tail
                // without callbacks.
                if (!TextUtils.isEmpty(blockBundle)) {
                    enqueueBundlesFirst(MRNBundleConfigManager.getBundlesByNames(Collections.singletonList(blockBundle)), localData.getBoolean("need_callback"));
                    return;
                } else if (tags != null && tags.size() > 0) {
                    enqueueBundles(MRNBundleConfigManager.getBundlesByTags(tags));
                    return;
                } else if (bundleNames != null && bundleNames.size() > 0) {
                    enqueueBundles(MRNBundleConfigManager.getBundlesByNames(bundleNames));
                    return;
                } else {
                    return;
                }
            // Sent by UpdateMRNBundleDownloadCallback.onProgress. After the result is processed,
            // downloadNext moves on even if obj was not a BundleWrapper, which keeps the queue
            // from stalling.
            case 1005:
                if (message.obj instanceof BundleWrapper) {
                    onDownloadSuccess((BundleWrapper) message.obj);
                }
                downloadNext();
                return;
            case 1006:
                if (message.obj instanceof BundleWrapper) {
                    BundleWrapper bundleWrapper = (BundleWrapper) message.obj;
                    // Each entry gets one retry. On the first failure it is marked and pushed to
                    // the head, so the next downloadNext picks it again at once. On the second
                    // failure listeners get onDownloadFail.
                    if (bundleWrapper.retried) {
                        onDownloadFail(bundleWrapper);
                    } else {
                        bundleWrapper.retried = true;
                        enqueueWrapper(bundleWrapper);
                    }
                }
                downloadNext();
                return;
            default:
                return;
        }
    }

    /**
     * Runs a full check and then, only while polling is on, re-arms the next 1002 message. An
     * exception from building or sending the request is logged and does not stop the rescheduling
     * in the finally block.
     */
    private void checkUpdateLoop(List<String> tags, List<String> bundleNames, String blockBundle, boolean needCallback) {
        Object[] objArr = {tags, bundleNames, blockBundle, Byte.valueOf(needCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "254edad5b8b8b0cbc3a2cc861b2098e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "254edad5b8b8b0cbc3a2cc861b2098e1");
            return;
        }
        try {
            requestCheckUpdate(true, tags, bundleNames, blockBundle, needCallback);
            // Records the time once the request has been issued without throwing. startPolling
            // uses this value to decide how long to wait.
            setLastCheckUpdateTime(System.currentTimeMillis());
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.getMessage(), throwable);
        } finally {
            // Schedule the next poll regardless of the outcome
            if (this.polling) {
                // Clears any queued 1002 first, so only one poll message is pending at a time, and
                // the delay comes from getPollInterval.
                removeMessages(1002);
                String tag = TAG;
                Log.d(tag, " 轮询时长 " + getPollInterval());
                sendEmptyMessageDelayed(1002, (long) getPollInterval());
            }
        }
    }

    /**
     * Single-bundle check: passes fullUpdate false and no tags or names, so the response is
     * handled by the block-bundle branch of onCheckUpdateCompleted.
     */
    private void checkUpdate(String blockBundle, boolean needCallback) {
        Object[] objArr = {blockBundle, Byte.valueOf(needCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91cd811fe17fc6e5e1d845710567db5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91cd811fe17fc6e5e1d845710567db5a");
        } else {
            requestCheckUpdate(false, null, null, blockBundle, needCallback);
        }
    }

    /**
     * Sends the check request and routes every outcome to onCheckUpdateCompleted. A network error,
     * a non-zero code or an empty bundle list all arrive there as a null list, so callers see a
     * single failure signal.
     */
    private void requestCheckUpdate(final boolean fullUpdate, final List<String> tags, final List<String> bundleNames, final String blockBundle, final boolean needCallback) {
        Object[] objArr = {Byte.valueOf(fullUpdate ? (byte) 1 : 0), tags, bundleNames, blockBundle, Byte.valueOf(needCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "efbe56cf802a9b9c7abefa703199cad7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "efbe56cf802a9b9c7abefa703199cad7");
            return;
        }
        String tag = TAG;
        Log.d(tag, "checkupdate " + (fullUpdate ? "全量下载 " : "单包下载 ") + (tags == null ? "" : "tags: " + tags.toString()) + (bundleNames == null ? "" : " bundleNames: " + bundleNames.toString()) + (blockBundle == null ? "" : " blockBundle: " + blockBundle));
        Observer<MRNCheckUpdateResponse> observer = new Observer<MRNCheckUpdateResponse>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                Object[] objArr = {throwable};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "677a980325efa34c0e3ae59401b2ddc8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "677a980325efa34c0e3ae59401b2ddc8");
                    return;
                }
                String tag = MRNUpdaterNew.getTag();
                Log.d(tag, "checkUpdate onError " + throwable.getMessage());
                MRNUpdaterNew.this.logError(throwable);
                MRNUpdaterNew.this.onCheckUpdateCompleted(fullUpdate, null, tags, bundleNames, blockBundle, needCallback);
            }

            @Override
            public void onNext(MRNCheckUpdateResponse mRNCheckUpdateResponse) {
                Object[] objArr = {mRNCheckUpdateResponse};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "761760ba373dbf93536c42d71df56755", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "761760ba373dbf93536c42d71df56755");
                    return;
                }
                String tag = MRNUpdaterNew.getTag();
                Log.d(tag, "checkUpdate onNext");
                // Only response code 0 with a non-null body and at least one bundle counts as
                // data. For example, code 0 with an empty list is passed on as null, the same as
                // an error.
                if (mRNCheckUpdateResponse.code == 0) {
                    if (mRNCheckUpdateResponse.body == null || mRNCheckUpdateResponse.body.bundles == null || mRNCheckUpdateResponse.body.bundles.size() <= 0) {
                        MRNUpdaterNew.this.onCheckUpdateCompleted(fullUpdate, null, tags, bundleNames, blockBundle, needCallback);
                        return;
                    } else {
                        MRNUpdaterNew.this.onCheckUpdateCompleted(fullUpdate, mRNCheckUpdateResponse.body.bundles, tags, bundleNames, blockBundle, needCallback);
                        return;
                    }
                }
                MRNUpdaterNew.this.onCheckUpdateCompleted(fullUpdate, null, tags, bundleNames, blockBundle, needCallback);
            }
        };
        // For a full update the bundle name argument is an empty string, so the server is asked
        // about all bundles. A null channel or user id is sent as an empty string.
        this.updateApi.checkUpdateV2(this.configProvider.getCityId(), fullUpdate ? "" : blockBundle, new MRNCheckUpdateRequest("Android", this.configProvider.getAppName(), String.valueOf(this.configProvider.getAppVersionCode()), this.configProvider.getChannel() == null ? "" : this.configProvider.getChannel(), this.configProvider.getMRNVersion(), this.configProvider.getUserId() == null ? "" : this.configProvider.getUserId(), null)).subscribe(observer);
    }

    /**
     * Turns a check result into queued downloads. The queued list and its position depend on
     * whether one bundle is blocking a load (blockBundle) and on whether this was a full check.
     */
    private void onCheckUpdateCompleted(boolean fullUpdate, List<Bundle> bundles, List<String> tags, List<String> bundleNames, String blockBundle, boolean needCallback) {
        Object[] objArr = {Byte.valueOf(fullUpdate ? (byte) 1 : 0), bundles, tags, bundleNames, blockBundle, Byte.valueOf(needCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfeda08c631db9deda920ff658b6bf35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfeda08c631db9deda920ff658b6bf35");
            return;
        }
        String tag = TAG;
        StringBuilder sb = new StringBuilder();
        sb.append("checkUpdate completed ");
        sb.append(bundles == null ? "null" : Integer.valueOf(bundles.size()));
        Log.d(tag, sb.toString());
        // Block-bundle path: the waiting caller's bundle must be downloaded first, so its entries
        // go to the head of pendingQueue.
        if (!TextUtils.isEmpty(blockBundle)) {
            if (fullUpdate) {
                // Only a full check replaces the stored config. A single-bundle check leaves the
                // stored config unchanged.
                MRNBundleConfigManager.saveBundleConfig(bundles, this.context);
            }
            // No bundles means the check failed or returned nothing. The waiting listener is told
            // at once through forceLoadCallback with a null version.
            if (bundles == null) {
                forceLoadCallback(blockBundle, null, false);
            } else if (fullUpdate) {
                // After a full check the block bundle is looked up in the config just saved and
                // put at the head with the callback flag. Homepage-tagged bundles then follow at
                // the tail.
                enqueueBundlesFirst(MRNBundleConfigManager.getBundlesByNames(Collections.singletonList(blockBundle)), needCallback);
                enqueueBundles(MRNBundleConfigManager.getBundlesByTag("homepage"));
            } else {
                enqueueBundlesFirst(bundles, needCallback);
            }
        } else {
            List<Bundle> downloadBundles = null;
            MRNBundleConfigManager.saveBundleConfig(bundles, this.context);
            // Tags case: homepage is added to the caller's list itself if absent. For example,
            // ["a"] becomes ["a","homepage"] before the tag lookup.
            if (tags != null && tags.size() > 0) {
                if (!tags.contains("homepage")) {
                    tags.add("homepage");
                }
                downloadBundles = MRNBundleConfigManager.getBundlesByTags(tags);
            } else if (bundleNames == null || bundleNames.size() <= 0) {
                downloadBundles = MRNBundleConfigManager.getBundlesByTag("homepage");
            } else {
                // Names case: the named bundles are fetched and homepage bundles are appended to
                // the same list. A bundle in both sets may appear twice; needsDownload then skips
                // the second copy once the first is present.
                downloadBundles = MRNBundleConfigManager.getBundlesByNames(bundleNames);
                downloadBundles.addAll(MRNBundleConfigManager.getBundlesByTag("homepage"));
            }
            enqueueBundles(downloadBundles);
        }
    }

    /**
     * Appends bundles to the tail without callbacks. A null list does nothing.
     */
    private void enqueueBundles(List<Bundle> bundles) {
        Object[] objArr = {bundles};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e30ec8d91bc94b8ecffddffa980e713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e30ec8d91bc94b8ecffddffa980e713");
            return;
        }
        Log.d(TAG, "checkUpdate download");
        if (bundles != null) {
            // Each bundle's meta entries are queued before the bundle itself. For A with meta [m1,
            // m2], the tail receives m1, m2, A.
            for (Bundle bundle : bundles) {
                if (bundle.meta != null) {
                    for (Bundle metaBundle : bundle.meta) {
                        this.pendingQueue.offer(new BundleWrapper(metaBundle, false));
                    }
                }
                this.pendingQueue.offer(new BundleWrapper(bundle, false));
            }
            // Starts draining only when idle. While a download is in flight, the completion
            // message calls downloadNext instead.
            if (this.currentWrapper == null) {
                downloadNext();
            }
        }
    }

    /**
     * Pushes bundles onto the head so they run before already queued work. Only the bundle itself
     * carries needCallback, and its meta entries never do.
     */
    private void enqueueBundlesFirst(List<Bundle> bundles, boolean needCallback) {
        Object[] objArr = {bundles, Byte.valueOf(needCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3ab059e3b9f6a9a5e4e9972e8efc0c18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3ab059e3b9f6a9a5e4e9972e8efc0c18");
            return;
        }
        if (bundles != null) {
            for (Bundle bundle : bundles) {
                // The bundle is pushed first and its metas after it, so the metas still end up
                // ahead of it. For A with meta [m1, m2], the head becomes m2, m1, A. With list [A,
                // B], B's group ends up in front of A's.
                this.pendingQueue.addFirst(new BundleWrapper(bundle, needCallback));
                if (bundle.meta != null) {
                    for (Bundle metaBundle : bundle.meta) {
                        this.pendingQueue.addFirst(new BundleWrapper(metaBundle, false));
                    }
                }
            }
            if (this.currentWrapper == null) {
                downloadNext();
            }
        }
    }

    /**
     * Used for a retry. The entry goes to the head and is restarted at once if nothing is
     * downloading; a null wrapper is ignored.
     */
    private void enqueueWrapper(BundleWrapper bundleWrapper) {
        Object[] objArr = {bundleWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "34aeb7481b13abdf0c9cfcdebadeb757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "34aeb7481b13abdf0c9cfcdebadeb757");
            return;
        }
        if (bundleWrapper != null) {
            this.pendingQueue.addFirst(bundleWrapper);
        } else {
            return;
        }
        if (this.currentWrapper == null) {
            downloadNext();
        }
    }

    /**
     * Takes the head of pendingQueue into currentWrapper. An empty queue leaves currentWrapper
     * null, which marks the updater idle for the next enqueue call.
     */
    private void downloadNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0407f741d3a8ed6c2436e1b9d6a11a38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0407f741d3a8ed6c2436e1b9d6a11a38");
            return;
        }
        this.currentWrapper = this.pendingQueue.poll();
        if (this.currentWrapper != null) {
            final Bundle bundle = this.currentWrapper.bundle;
            // An entry without a bundle, URL or name is dropped and the next one is tried. No
            // listener or callback hears about it.
            if (bundle == null || TextUtils.isEmpty(bundle.url) || TextUtils.isEmpty(bundle.bundleName)) {
                Log.d(TAG, "准备下载bundle: bundle异常");
                downloadNext();
            } else if (needsDownload(bundle)) {
                String tag = TAG;
                Log.d(tag, "准备下载bundle: " + bundle.bundleName + " " + bundle.bundleVersion);
                notifyDownloadStart(bundle);
                // The download target is the bundle directory plus name, underscore, bundle
                // version and app version with no separator. For example, home, 1.2.0 and app
                // version 5.1 give home_1.2.05.1.
                File file = new File(this.updateProvider.getBundleDir(), bundle.bundleName + "_" + bundle.bundleVersion + this.updateProvider.getAppVersion());
                // The path is kept on the wrapper because onDownloadSuccess runs later from a
                // message and needs to find the file.
                this.currentWrapper.filePath = file.getAbsolutePath();
                MRNBundleDownloader.getInstance().download(bundle.url, file, new UpdateMRNBundleDownloadCallback(this.currentWrapper));
            } else {
                String tag = TAG;
                Log.d(tag, "准备下载bundle: " + bundle.bundleName + " " + bundle.bundleVersion + " 已经存在，直接回调");
                // An already present bundle is reported as a success to its waiting listener, if
                // any, and the queue moves on without contacting the network.
                onBundleFinished(this.currentWrapper, true);
                downloadNext();
            }
        }
    }

    /**
     * Reports the start to the logger, when set, and then to each global listener. A null bundle
     * is ignored.
     */
    private void notifyDownloadStart(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "09209d174eeb165076c3bd7fa8c3ef66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "09209d174eeb165076c3bd7fa8c3ef66");
            return;
        }
        if (bundle != null) {
            if (this.logger != null) {
                this.logger.a(bundle.bundleName, bundle.bundleVersion, bundle.url);
            }
            if (this.listeners != null) {
                for (MRNDownloadListener listener : this.listeners) {
                    listener.onDownloadStart(bundle.bundleName, bundle.bundleVersion, bundle.url);
                }
            }
        }
    }

    /**
     * Handles a finished download in this order: notify success, check md5, unzip, clean up, then
     * answer the waiting listener. If the wrapper has no path or the file is missing, nothing is
     * reported, not even to the waiting listener.
     */
    private void onDownloadSuccess(BundleWrapper bundleWrapper) {
        Object[] objArr = {bundleWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3451ea9b5f818a48fe8e898b370c975c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3451ea9b5f818a48fe8e898b370c975c");
        } else if (bundleWrapper != null && bundleWrapper.bundle != null && !TextUtils.isEmpty(bundleWrapper.filePath)) {
            File file = new File(bundleWrapper.filePath);
            if (file.exists()) {
                Bundle bundle = bundleWrapper.bundle;
                String tag = TAG;
                Log.d(tag, "onDownloadSuccess " + bundle.bundleName + " " + bundle.bundleVersion);
                // Global listeners get onDownloadSuccess before the md5 check. A file that then
                // fails verification has still been announced as downloaded.
                if (this.listeners != null) {
                    for (MRNDownloadListener listener : this.listeners) {
                        listener.onDownloadSuccess(bundle.bundleName, bundle.bundleVersion, file, bundle.url, bundleWrapper.errorCode);
                    }
                }
                // A digest mismatch ends this entry as a failure: the per-bundle listener gets
                // onFail, global listeners get no further event, and the file is left in place.
                if (!TextUtils.equals(DigestUtil.md5(file), bundle.md5)) {
                    String md5Tag = TAG;
                    Log.d(md5Tag, "downloaded file md5 verified error URL: " + bundle.url);
                    if (this.logger != null) {
                        this.logger.a(bundle.bundleName, bundle.bundleVersion, bundle.url, "download file md5 verified error");
                    }
                    onBundleFinished(bundleWrapper, false);
                    return;
                }
                if (this.logger != null) {
                    this.logger.b(bundle.bundleName, bundle.bundleVersion, bundle.url);
                }
                // The unzip into the temp directory is tried up to three times and stops at the
                // first success. For example, a failure followed by a success makes two calls.
                boolean unzipped = false;
                // Try unzipping up to three times
                for (int i = 0; i < 3 && !(unzipped = ZipUtil.unzip(file, this.updateProvider.getTempDir())); i++) {
                }
                // On success the archive is deleted and global listeners are told the bundle is
                // ready in the temp directory. On failure they get onFail with "unzipfail".
                if (unzipped) {
                    file.delete();
                    if (this.listeners != null) {
                        for (MRNDownloadListener listener : this.listeners) {
                            listener.onBundleReady(bundle.bundleName, bundle.bundleVersion, this.updateProvider.getTempDir());
                        }
                    }
                } else if (this.listeners != null) {
                    for (MRNDownloadListener listener : this.listeners) {
                        listener.onFail("unzipfail", bundle.bundleName, bundle.bundleVersion);
                    }
                }
                // The file was created directly in getBundleDir(), so its parent is that
                // directory. The whole bundle directory is therefore removed recursively, whatever
                // the unzip result.
                DownloadFileUtil.deleteRecursively(file.getParentFile());
                // Answers the listener waiting on this bundle, if the entry carries needCallback,
                // with the unzip result.
                onBundleFinished(bundleWrapper, unzipped);
            }
        }
    }

    /**
     * Called only after the retry has also failed. Global listeners get the error code and message
     * stored by onFailed, and the waiting listener gets a failure.
     */
    private void onDownloadFail(BundleWrapper bundleWrapper) {
        Object[] objArr = {bundleWrapper};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b0050acb2d69a8fb09944751de3af6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b0050acb2d69a8fb09944751de3af6b");
        } else if (bundleWrapper != null && bundleWrapper.bundle != null) {
            Bundle bundle = bundleWrapper.bundle;
            String tag = TAG;
            Log.d(tag, "onDownloadFail " + bundle.bundleName + " " + bundle.bundleVersion);
            if (this.listeners != null) {
                for (MRNDownloadListener listener : this.listeners) {
                    listener.onDownloadFail(bundle.bundleName, bundle.bundleVersion, bundle.url, bundleWrapper.errorCode, bundleWrapper.errorMessage);
                }
            }
            onBundleFinished(bundleWrapper, false);
        }
    }

    /**
     * Bridges queue entries to per-bundle listeners. Only entries created with needCallback true,
     * the requested bundle and never its metas, reach forceLoadCallback.
     */
    private void onBundleFinished(BundleWrapper bundleWrapper, boolean success) {
        Object[] objArr = {bundleWrapper, Byte.valueOf(success ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "adaa195f1363195c2e6cbe2f215b8b75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "adaa195f1363195c2e6cbe2f215b8b75");
        } else if (bundleWrapper != null && bundleWrapper.bundle != null && bundleWrapper.needCallback) {
            forceLoadCallback(bundleWrapper.bundle.bundleName, bundleWrapper.bundle.bundleVersion, success);
        }
    }

    /**
     * Looks up the per-bundle listener stored by updateSingleBundle and calls onBundleReady or
     * onFail once. Removing it afterwards makes every later result for the same name a no-op until
     * a new listener is stored.
     */
    private void forceLoadCallback(String bundleName, String bundleVersion, boolean success) {
        Object[] objArr = {bundleName, bundleVersion, Byte.valueOf(success ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9c5305b9f57473c791a05aae9af34a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9c5305b9f57473c791a05aae9af34a8");
            return;
        }
        Log.d(TAG, "尝试强制加载回调");
        if (!TextUtils.isEmpty(bundleName)) {
            MRNDownloadListener mRNDownloadListener = this.bundleListeners.get(bundleName);
            if (mRNDownloadListener != null) {
                Log.d(TAG, "强制加载回调");
                if (success) {
                    mRNDownloadListener.onBundleReady(bundleName, bundleVersion, this.updateProvider.getTempDir());
                } else {
                    mRNDownloadListener.onFail("下载失败", bundleName, bundleVersion);
                }
                this.bundleListeners.remove(bundleName);
            }
        }
    }

    /**
     * Wraps a request in a Message whose data holds only block_bundle and need_callback. A 1002
     * sent from here therefore has no tags or names and takes the block-bundle path.
     */
    private void sendDownloadMessage(int what, String blockBundle, boolean needCallback) {
        Object[] objArr = {Integer.valueOf(what), blockBundle, Byte.valueOf(needCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b20b2fb639d2e3c74d822ac45c74eb60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b20b2fb639d2e3c74d822ac45c74eb60");
            return;
        }
        Message message = Message.obtain();
        message.what = what;
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("block_bundle", blockBundle);
        bundle.putBoolean("need_callback", needCallback);
        message.setData(bundle);
        sendMessage(message);
    }

    /**
     * Decides from the file system alone. A bundle needs downloading when the temp directory has
     * no entry named name_version, for example home_3 for name home and version 3.
     */
    private boolean needsDownload(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4b9a7c074064e61ea1fb29573d460c67", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4b9a7c074064e61ea1fb29573d460c67")).booleanValue();
        } else if (bundle == null) {
            return false;
        } else {
            return !new File(this.updateProvider.getTempDir(), String.format("%s_%s", new Object[]{bundle.bundleName, bundle.version})).exists();
        }
    }

    /**
     * Stored with apply, so the write is queued and getters read the new value from the in-memory
     * preferences at once.
     */
    public void setCheckUpdateRightNow(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a7cfddc27442e66744414b65a0402497", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a7cfddc27442e66744414b65a0402497");
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("mrn_check_update_rightnow", enabled);
        editor.apply();
    }

    public boolean isCheckUpdateRightNow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "458e034231fd5318f3795a2b34165e25", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "458e034231fd5318f3795a2b34165e25")).booleanValue();
        }
        return getPreferences().getBoolean("mrn_check_update_rightnow", false);
    }

    /**
     * Only setUpdateProvider reads this flag, when it picks the API host.
     */
    public void setCheckUpdateOnTestEnvironment(boolean enabled) {
        Object[] objArr = {Byte.valueOf(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "43f7d11b2b93249c88424a68bdf674ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "43f7d11b2b93249c88424a68bdf674ac");
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("mrn_check_update_on_test_environment", enabled);
        editor.apply();
    }

    public boolean isCheckUpdateOnTestEnvironment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e49a6d5067c9b0c20280f939fc8421d1", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e49a6d5067c9b0c20280f939fc8421d1")).booleanValue();
        }
        return getPreferences().getBoolean("mrn_check_update_on_test_environment", false);
    }

    public void setLastCheckUpdateTime(long time) {
        Object[] objArr = {Long.valueOf(time)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "add8498f1884184e0d2b67f2443a3466", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "add8498f1884184e0d2b67f2443a3466");
            return;
        }
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong("mrn_lastest_check_update_time", time);
        editor.apply();
    }

    /**
     * Defaults to 0 when no check has been recorded, so startPolling sees a huge elapsed time and
     * polls immediately.
     */
    private long getLastCheckUpdateTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "90635e2786b723236ce4ff461571031e", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "90635e2786b723236ce4ff461571031e")).longValue();
        }
        return getPreferences().getLong("mrn_lastest_check_update_time", 0);
    }

    /**
     * All flags and timestamps share the private "mrn-update" preferences file, opened in mode 0
     * (private).
     */
    private SharedPreferences getPreferences() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1fb5db483981edf8398df3bfa25579b0", 4611686018427387904L)) {
            return (SharedPreferences) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1fb5db483981edf8398df3bfa25579b0");
        }
        return this.context.getSharedPreferences("mrn-update", 0);
    }

    /**
     * Sends the stack trace of a failed check to Babel.logRT. Any error while reporting is printed
     * to standard output rather than thrown to the caller.
     */
    private void logError(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6554fd090f8348c53aa62ae94d7f916e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6554fd090f8348c53aa62ae94d7f916e");
            return;
        }
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            Babel.logRT("mrn_bundle_checkUpdate_error", stringWriter.toString());
        } catch (Throwable e) {
            System.out.println(e);
        }
    }

    /**
     * Reports a download failure with its stack trace, URL, city id and the DNS information
     * NetworkUtil gives for the URL. Reporting errors are caught so they cannot disturb the
     * download flow.
     */
    private void logDownloadError(Throwable throwable, String url) {
        Object[] objArr = {throwable, url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3151a250423b295365a8422e153e379d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3151a250423b295365a8422e153e379d");
            return;
        }
        try {
            StringWriter stringWriter = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stringWriter));
            stringWriter.append(" and URL:" + url);
            stringWriter.append(" and cityId:" + this.configProvider.getCityId());
            stringWriter.append(" and ips:" + NetworkUtil.getDnsInfo(url));
            Babel.logRT("mrn_bundle_download_error", stringWriter.toString());
        } catch (Throwable e) {
            System.out.println(e);
        }
    }

    /**
     * Delay between polls in milliseconds. Without an enabled update provider it is fixed at
     * 1800000 (30 minutes). Otherwise it is the stored loop_interval in minutes, default 30; for
     * example, 10 gives 10 × 60 × 1000 = 600000.
     */
    private int getPollInterval() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "787f6c5f7eb888ad553c462115b92829", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "787f6c5f7eb888ad553c462115b92829")).intValue();
        } else if (this.updateProvider == null || !this.updateProvider.isUpdateEnabled()) {
            return 1800000;
        } else {
            return getPreferences().getInt("loop_interval", 30) * 60 * 1000;
        }
    }

    /**
     * Turns polling on and schedules the first check from the last recorded check time. Each later
     * check is re-armed by checkUpdateLoop. Any pending 1002 is removed first, so calling this
     * twice leaves one scheduled poll.
     */
    public void startPolling() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6d1b1d7e15a11cd9bc790518577f460", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6d1b1d7e15a11cd9bc790518577f460");
            return;
        }
        this.polling = true;
        long elapsed = System.currentTimeMillis() - getLastCheckUpdateTime();
        // The first check waits out the rest of a fixed 30-minute window. For example, a check 10
        // minutes ago gives elapsed 600000 and a delay of 1800000 − 600000 = 1200000 ms. After 30
        // minutes or more the check is sent at once.
        if (elapsed >= 1800000) {
            removeMessages(1002);
            sendEmptyMessage(1002);
            return;
        }
        removeMessages(1002);
        sendEmptyMessageDelayed(1002, 1800000 - elapsed);
    }

    /**
     * Clears the flag before removing the pending poll, so a checkUpdateLoop already running does
     * not schedule another.
     */
    public void stopPolling() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "67f643cd14f4e6914388c63c2c0eb7a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "67f643cd14f4e6914388c63c2c0eb7a4");
            return;
        }
        this.polling = false;
        removeMessages(1002);
    }

    /**
     * Queue entry pairing a bundle with per-download state. filePath is set by downloadNext,
     * errorCode and errorMessage by the download callback, and retried allows one retry.
     */
    private static class BundleWrapper {
        public String errorMessage;
        public String filePath;
        public int errorCode;
        public boolean retried = false;
        public Bundle bundle;
        public boolean needCallback;

        public BundleWrapper(Bundle bundle, boolean needCallback) {
            this.bundle = bundle;
            this.needCallback = needCallback;
        }
    }

    /**
     * Download callback bound to one queue entry. It never touches the queue itself and only posts
     * 1005 or 1006 messages to the updater, so queue changes happen inside handleMessage.
     */
    private class UpdateMRNBundleDownloadCallback implements MRNBundleDownloadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BundleWrapper wrapper;

        public UpdateMRNBundleDownloadCallback(BundleWrapper bundleWrapper) {
            Object[] objArr = {MRNUpdaterNew.this, bundleWrapper};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "192f4db22db12cbbbb06fc0c52c139e0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "192f4db22db12cbbbb06fc0c52c139e0");
                return;
            }
            this.wrapper = bundleWrapper;
        }

        /**
         * Stores the given code on the wrapper as errorCode and posts 1005. handleMessage treats
         * 1005 as a finished download and passes the code on to the listeners' onDownloadSuccess.
         */
        @Override
        public void onProgress(int code) {
            Object[] objArr = {Integer.valueOf(code)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d07a7a3bedb5fcdf0f29a23bc8fb67b3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d07a7a3bedb5fcdf0f29a23bc8fb67b3");
                return;
            }
            Message message = Message.obtain();
            message.what = 1005;
            this.wrapper.errorCode = code;
            message.obj = this.wrapper;
            MRNUpdaterNew.this.sendMessage(message);
        }

        @Override
        public void onSuccess(String path, Integer received, Integer total) {
        }

        /**
         * Logs the failure and posts 1006 with the code and exception message on the wrapper.
         * Nothing is posted when the wrapper or its bundle is null.
         */
        @Override
        public void onFailed(Exception exc, int code) {
            Object[] objArr = {exc, Integer.valueOf(code)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d924c2216dac749011cd7c1f204766e1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d924c2216dac749011cd7c1f204766e1");
            } else if (this.wrapper != null && this.wrapper.bundle != null) {
                System.out.println("download failed. URL:" + this.wrapper.bundle.url);
                Message message = Message.obtain();
                MRNUpdaterNew.this.logDownloadError(exc, this.wrapper.bundle.url);
                message.what = 1006;
                // A null exception leaves an empty message rather than null, so listeners always
                // receive a string.
                this.wrapper.errorMessage = exc == null ? "" : exc.getMessage();
                this.wrapper.errorCode = code;
                message.obj = this.wrapper;
                MRNUpdaterNew.this.sendMessage(message);
            }
        }
    }
}
