/*
 * Runs one sync pass on the caller's thread. It loads the usable local files, requires an app hash
 * from the params provider, then fetches the remote list and downloads through
 * DynLoaderController, retrying while downloads fail. It then saves the resulting local list on a
 * separate thread and reports success or failure to the optional callback, posted to the main
 * looper when callbackOnMain is set. The app hash sits in a static field, so every instance shares
 * it and the last run's value stays.
 */
package com.meituan.android.loader.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DynLoaderRunnable implements Runnable {
    /**
     * Counts rounds including the first, so 3 allows at most two retries.
     */
    public static int maxRetries = 3;
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean callbackOnMain = false;
    public DynParamsProvider paramsProvider;
    public DynLoaderDownloadCallBack downloadCallBack;
    public static String appHash = "";

    public Handler mainHandler;

    public DynLoaderRunnable(DynParamsProvider paramsProvider,
                             DynLoaderDownloadCallBack downloadCallBack,
                             boolean callbackOnMain) {

        // When the call is dispatched here the fields stay unset, which is why runOnMainThread
        // creates mainHandler when it is null.
        if (PatchProxy.isSupport(new Object[]{paramsProvider, downloadCallBack, new Byte(callbackOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aebdd702fcabebfa56377375cda84522", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{paramsProvider, downloadCallBack, new Byte(callbackOnMain ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "aebdd702fcabebfa56377375cda84522");
            return;
        }

        this.paramsProvider = paramsProvider;

        this.downloadCallBack = downloadCallBack;

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.callbackOnMain = callbackOnMain;
    }

    @Override
    public void run() {

        if (DynLoaderInit.debug) {
            Log.d(DynLoaderInit.TAG, ">>>DynLoaderRunnable run");
        }

        // 从目录扫描可用的文件列表
        Set<DynFile> localList = DynLoaderController.getInstance().getLocalFiles();
        // A null local list becomes an empty one so downloadFiles can add to it.
        if (localList == null) {
            localList = Collections.synchronizedSet(new HashSet<DynFile>());
        }

        // 获取appHash
        appHash = paramsProvider.getAppHash(DynLoaderInit.context);
        // Without an app hash nothing is fetched; the failure callback fires, but unlike the later
        // failure path no report is sent.
        if (TextUtils.isEmpty(appHash)) {
            if (downloadCallBack != null) {
                notifyFailure();
            }
            return;
        }

        // 构建网络获取列表的请求url
        String url = DynPigeon.buildPatchListUrl(paramsProvider);
        if (DynLoaderInit.debug) {
            Log.d(DynLoaderInit.TAG, ">>>url=" + url);
        }
        Set<DynFile> remoteList = new HashSet<>();

        Set<DynFile> downloadFailedFiles = new HashSet<>();
        int retry = 0;
        // A null remoteList still counts as a round, without the wait, and leaves
        // downloadFailedFiles as the last list left it; on the first round that is empty, so the
        // loop stops after that attempt.
        do {
            remoteList = DynLoaderController.getInstance().fetchRemoteList(url, appHash);

            if (DynLoaderInit.debug) {
                if (remoteList != null && remoteList.size() > 0) {
                    Iterator<DynFile> iterator = remoteList.iterator();
                    while (iterator.hasNext()) {
                        DynFile dynFile = iterator.next();
                        Log.d(DynLoaderInit.TAG, ">>>remoteList: appHash=" + dynFile.appHash + ", " + dynFile.md5 + ", " + dynFile.url);
                    }
                } else {
                    Log.d(DynLoaderInit.TAG, ">>>remoteList: []");
                }
            }

            if (remoteList != null) {
                downloadFailedFiles = DynLoaderController.getInstance().downloadFiles(localList, remoteList);

                retry++;

                // Only rounds that got a list sleep, for 1000 ms times the round count: 1 s, 2 s
                // and 3 s with the default maxRetries, including after a round where every
                // download passed.
                long sleepTime = 1000 * retry;
                try {
                    Thread.sleep(sleepTime);
                } catch (Throwable ignored) {
                }
            } else {
                retry++;
            }

        } while (retry < maxRetries && downloadFailedFiles != null && downloadFailedFiles.size() > 0);

        if (DynLoaderInit.debug) {
            if (remoteList != null && remoteList.size() > 0) {
                Iterator<DynFile> iterator = remoteList.iterator();
                while (iterator.hasNext()) {
                    DynFile dynFile = iterator.next();
                    Log.d(DynLoaderInit.TAG, ">>>loaded: md5=" + dynFile.md5 + ", " + dynFile.tempPath + ", " + dynFile.localPath);
                }
            }
        }

        // Only serializes and saves localList, which by now holds the files to keep; stale files
        // were already deleted by DynLoaderController.
        deleteUnusedFiles(localList);

        // 返回业务方
        if(downloadCallBack != null) {
            // Failure means the last round fetched no list, or some files were still failing after
            // the last retry; otherwise a null or empty set counts as success.
            if (remoteList == null || downloadFailedFiles != null && downloadFailedFiles.size() != 0) {
                notifyFailure();
                DynReporter.getInstance().report(null, 22);
            } else {
                if (callbackOnMain) {
                    // The success callback is posted to the main looper when callbackOnMain is
                    // set, while the report below is sent right away on this thread either way.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            downloadCallBack.onSuccess();
                        }
                    });
                } else {
                    downloadCallBack.onSuccess();
                }
                DynReporter.getInstance().report(null, 21);
            }
        }
    }

    /**
     * Assumes downloadCallBack is non-null; both callers check it first.
     */
    private void notifyFailure() {
        if (callbackOnMain) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    downloadCallBack.onFailure();
                }
            });
        } else {
            downloadCallBack.onFailure();
        }
    }

    private void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private void deleteUnusedFiles(Set<DynFile> files) {
        if (PatchProxy.isSupport(new Object[]{files}, this, changeQuickRedirect, false, "0b379d4d4a2e523efcd5f95e7028d812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{files}, this, changeQuickRedirect, false, "0b379d4d4a2e523efcd5f95e7028d812");
            return;
        }
        // The list is serialized to a string on the calling thread, so later changes to files do
        // not change what the background thread saves.
        final String hash = DynLoaderManager.serializeFileList(files);

        new Thread(new Runnable() {
            @Override
            public void run() {
                DynLoaderManager.saveFileList(hash);
            }
        }, "DynLoaderSync").start();
    }
}
