/*
 * Downloads and installs offline resource packages for a pid and reports each outcome to
 * registered FileUpdateCallback listeners. updateByPid compares the local config with the target
 * config from ConfigManager. It then stops, fetches a full .tar.gz, or fetches a binary patch
 * against a locally kept tar. fullUpdate and patchUpdate download on an RxJava io thread and
 * handle results on the main thread; patchUpdate hands the patch to PatchService, and on success
 * installPatched unpacks the rebuilt tar on a new thread. A failed patch download, write, patch
 * step or md5 check falls back to fullUpdate. All files live under getRootPath() + "/offline",
 * split into download, tar and res folders, and results reach listeners as codes through
 * notifyCallbacksWithCode.
 */
package com.meituan.android.offline.file;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.bspatch.PatchService;
import com.meituan.android.offline.Debugger;
import com.meituan.android.offline.base.OfflineGlobalConfig;
import com.meituan.android.offline.config.ConfigManager;
import com.meituan.android.offline.config.LocalTargetUnitConfig;
import com.meituan.android.offline.config.LocalUnitConfig;
import com.meituan.android.offline.net.IncrementInfo;
import com.meituan.android.offline.net.OfflineRetrofit;
import com.meituan.android.offline.stat.ConfigInfo;
import com.meituan.android.offline.stat.StatUtils;
import com.meituan.android.offline.utils.GZipUtils;
import com.meituan.android.offline.utils.NetworkUtil;
import com.meituan.android.offline.utils.TarUtils;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 任务执行类，实现所有的任务执行
 */
public final class FileManager {

    /**
     * Held in a volatile field so the double-checked locking in getInstance publishes a fully
     * constructed object to other threads.
     */
    public static volatile FileManager instance;
    public Context context;
    /**
     * Copy-on-write list, so notify loops iterate a snapshot and a listener that adds or removes
     * callbacks during a notification does not disturb the loop.
     */
    public List<FileUpdateCallback> callbacks;

    /**
     * With a files dir of /data/files, resources for pid p go to /data/files/offline/res/p, kept
     * tars to /data/files/offline/tar/<md5>/<md5>.tar and downloads to
     * /data/files/offline/download.
     */
    public final static String offlineDir = File.separator + "offline";
    public final static String resourcePathFormat = offlineDir + File.separator + "res" + File.separator + "%s";
    public final static String tarDir = File.separator + "tar";
    public final static String downloadDir = File.separator + "download";

    public static String getDownloadDir() {
        return downloadDir;
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass. The second null check inside the lock stops two threads that both saw null from
     * each building an instance.
     */
    public static FileManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileManager.class) {
                if (instance == null) {
                    instance = new FileManager(context);
                }
            }
        }
        return instance;
    }

    public FileManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // Activity or other short-lived context.
        this.context = context.getApplicationContext();
        callbacks = new CopyOnWriteArrayList<>();
    }

    /**
     * 监听资源更新
     *
     * @param callback 监听回调
     */
    public void addCallback(FileUpdateCallback callback) {
        // The contains check keeps a listener from being registered twice and so notified twice
        // per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * 移除资源更新监听
     *
     * @param callback 监听回调
     */
    public void removeCallback(FileUpdateCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Picks an update path for one pid. With no target config, listeners get code -2 and nothing
     * changes; with no local config, a full download starts. Otherwise listeners first receive the
     * current config. The update then stops with code 1 if the md5s already match, or the old
     * resource folder is removed and a full or patch update runs. Each download path sends -3
     * instead when the network type is not 1 and the relevant size exceeds 1024 * 1024
     * (1,048,576).
     */
    public void updateByPid(final String pid) {

        LocalUnitConfig currentUnitConfig = ConfigManager.getInstance(context).getLocalUnitConfig(pid);
        final LocalTargetUnitConfig targetUnitConfig = ConfigManager.getInstance(context).getTargetUnitConfig(pid);

        if (targetUnitConfig == null) {
            Debugger.log("pid doesn't exist");
            notifyCallbacksWithCode(-2, null);
            return;
        }

        // Nothing is installed yet, so no patch can apply. Null is passed as the current config,
        // and fullUpdate forwards it to ConfigInfo.fromUnitConfig and to any -3 notification.
        if (currentUnitConfig == null) {
            fullUpdate(targetUnitConfig, null, 0, false);
            return;
        }

        // Sent before the md5 comparison, so listeners receive the installed config even when no
        // update follows.
        notifyCallbacks(currentUnitConfig);

        //如果当前的文件已经是target里面的最新文件, 就不需要再更新了
        if (TextUtils.equals(currentUnitConfig.currentMd5, targetUnitConfig.md5)) {
            Debugger.log("file is update to date, don't need to modify");
            notifyCallbacksWithCode(1, currentUnitConfig);
            return;
        }

        //删除之前的文件
        String oldResourcePath = getResourcePath(pid);
        // Only the unpacked res folder is deleted here; the tar kept under tar/<current md5>
        // stays, and the patch path below uses it as its base.
        if (FileHelper.fileExists(oldResourcePath)) {
            Debugger.log("delete current resource:" + oldResourcePath);
            FileHelper.deleteRecursively(new File(oldResourcePath));
        }

        //看是否可以差量更新
        String incrementMd5 = null;
        int gzipSize = 0;
        // Looks for a patch whose base md5 equals the installed md5; incrementMd5 stays null and
        // gzipSize stays 0 when none matches. For example, installed md5 A with increments for
        // bases A and B picks the A entry and its gzipSize.
        for (IncrementInfo incrementInfo : targetUnitConfig.increments) {
            if (TextUtils.equals(incrementInfo.md5, currentUnitConfig.currentMd5)) {
                incrementMd5 = incrementInfo.md5;
                gzipSize = incrementInfo.gzipSize;
                break;
            }
        }

        //第一种情况：没有对应的差分包
        if (incrementMd5 == null) {

            // No patch exists from the installed version, so the full package size decides. For
            // example, a size of 2,000,000 on a network type other than 1 gives -3 and no
            // download.
            if (1 != NetworkUtil.getNetworkType(context) && targetUnitConfig.size > 1024 * 1024) {
                notifyCallbacksWithCode(-3, currentUnitConfig);
                return;
            }

            fullUpdate(targetUnitConfig, currentUnitConfig, 0, false);
            return;
        }

        //第二种情况：有对应的差分包，本地tar文件不存在
        if (!isTarExists(currentUnitConfig)) {
            // This notification ends the update. Otherwise fullUpdate checks again, against the
            // full package size instead of the patch size.
            if (1 != NetworkUtil.getNetworkType(context) && gzipSize > 1024 * 1024) {
                notifyCallbacksWithCode(-3, currentUnitConfig);
                return;
            }
            //本地没有tar文件, 无法差分更新
            fullUpdate(targetUnitConfig, currentUnitConfig, 0, false);
            return;
        }

        //第三种情况：有对应的差分包, 本地tar文件存在
        if (1 != NetworkUtil.getNetworkType(context) && gzipSize > 1024 * 1024) {
            // Both the base tar and a matching patch exist, so the patch size, not the full size,
            // is checked. For example, a 500,000 patch for a 5,000,000 package proceeds on any
            // network type.
            notifyCallbacksWithCode(-3, currentUnitConfig);
            return;
        }

        // patchUpdate looks up gzipSize and checks it again, independently of the values found
        // here.
        patchUpdate(targetUnitConfig, currentUnitConfig);
    }

    /**
     * Sends code -2 for every locally stored config, without deleting files or changing
     * ConfigManager.
     */
    public void invalidateAll() {
        for (LocalUnitConfig localUnitConfig : ConfigManager.getInstance(context).getLocalUnitConfigs()) {
            notifyCallbacksWithCode(-2, localUnitConfig);
        }
    }

    /**
     * Sends code -4 for the pid's local config and does nothing when none exists; files on disk
     * are not touched here.
     */
    public void removeByPid(String pid) {
        LocalUnitConfig localUnitConfig = ConfigManager.getInstance(context).getLocalUnitConfig(pid);
        if (localUnitConfig != null) {
            notifyCallbacksWithCode(-4, localUnitConfig);
        }
    }

    /**
     * 获取当前的资源路径
     *
     * @param pid 资源对应的唯一id
     * @return 当前资源对应的路径
     */
    public String getResourcePath(String pid) {
        // For example, pid "p1" gives <files dir>/offline/res/p1.
        return getRootPath() + String.format(resourcePathFormat, pid);
    }

    /**
     * Parent folder of every per-pid folder returned by getResourcePath.
     */
    public String getResDir() {
        return getRootPath() + offlineDir + File.separator + "res";
    }

    /**
     * 通知所有监听者当前的配置
     */
    private void notifyCallbacks(LocalUnitConfig unitConfig) {
        // Called only from updateByPid when a local config exists, before any result code is sent.
        for (FileUpdateCallback callback : callbacks) {
            callback.onConfigReady(unitConfig);
        }
    }

    /**
     * Listeners receive the config together with the result code. The config may be null, as with
     * the -2 from updateByPid or a -3 from a first-time fullUpdate.
     */
    private void notifyCallbacksWithCode(int resultCode, LocalUnitConfig unitConfig) {
        for (FileUpdateCallback callback : callbacks) {
            callback.onConfigReadyWithStatus(unitConfig, resultCode);
        }
    }

    /**
     * 判断当前版本的tar文件是否存在
     */
    private boolean isTarExists(LocalUnitConfig currentUnitConfig) {
        // Builds <files dir>/offline/tar/<md5>/<md5>.tar, the same layout fullUpdate leaves behind
        // for a version it installs.
        String targetDir = getRootPath() +
                offlineDir +
                tarDir +
                File.separator +
                currentUnitConfig.currentMd5 +
                File.separator +
                currentUnitConfig.currentMd5 +
                ".tar";

        if (!FileHelper.fileExists(targetDir)) {
            return false;
        }
        return true;
    }

    public String getRootPath() {
        // Root of every path built in this class: the app's private internal files directory.
        return context.getFilesDir().getAbsolutePath();
    }

    /**
     * 全量更新包
     *
     * @param targetUnitConfig  需要更新的目标配置
     * @param currentUnitConfig 当前的配置
     */
    private void fullUpdate(final LocalTargetUnitConfig targetUnitConfig,
                            final LocalUnitConfig currentUnitConfig,
                            final int retryTime,
                            final boolean isRetry) {

        // retryTime counts attempts: a failed first attempt (retryTime 0) calls this method once
        // more with 1, and a second failure sends -1. isRetry only goes to the statistics calls
        // and marks a full update that follows a failed patch.
        Debugger.log("start to full update:" + targetUnitConfig.pid);

        final String filePath = getRootPath() + offlineDir;
        final String fileName = targetUnitConfig.md5 + ".tar.gz";
        final String unzipFileName = targetUnitConfig.md5 + ".tar";

        // Checked again here so the first-install path from updateByPid, which skips its own
        // check, is covered; a retry runs this check too.
        if (1 != NetworkUtil.getNetworkType(context) && targetUnitConfig.size > 1024 * 1024) {
            notifyCallbacksWithCode(-3, currentUnitConfig);
            return;
        }

        // For md5 M, the gzip lands at offline/download/M.tar.gz and is inflated to
        // offline/download/M.tar. That tar is then unpacked into offline/tar/M, where the inner
        // M.tar is expected at tarFileFull.
        final String gzipFile = filePath + downloadDir + File.separator + fileName;
        final String tarFile = filePath + downloadDir + File.separator + unzipFileName;
        final String tarFileDir = filePath + tarDir + File.separator + targetUnitConfig.md5;
        final String tarFileFull = tarFileDir + File.separator + unzipFileName;
        final String resourcePath = getResourcePath(targetUnitConfig.pid);

        final ConfigInfo newConfig = ConfigInfo.fromTargetUnitConfig(targetUnitConfig);
        final ConfigInfo oldConfig = ConfigInfo.fromUnitConfig(currentUnitConfig);

        // Step numbers 1 to 4 mark request start, gzip written, first untar done and resources
        // unpacked.
        StatUtils.reportFullDownloadStep(newConfig, isRetry, context, 1);

        // The download and the map run on an io thread. The result and error handlers run on the
        // main thread, where notifications and retries start.
        OfflineRetrofit.getInstance(context)
                .downloadFullData(OfflineGlobalConfig.appNames.get(OfflineGlobalConfig.defaultChannel),
                        targetUnitConfig.name, targetUnitConfig.md5)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Boolean>() {
                    @Override
                    public Boolean call(ResponseBody resp) {
                        // Each stage reports its error type and returns false on failure, so later
                        // stages never run on a missing or partial file. A false result reaches
                        // the retry logic in the result handler, not the error handler.
                        Debugger.log("download gzip file success");
                        try {
                            FileHelper.writeResponseBody(resp, filePath + downloadDir, fileName);
                            Debugger.log("write gzip file success");
                            StatUtils.reportFullDownloadStep(newConfig, isRetry, context, 2);
                        } catch (Exception e) {
                            Debugger.log("write gzip file fail");
                            StatUtils.reportPackageError("FILE_WRITE", oldConfig, newConfig, context, e);
                            return false;
                        }

                        try {
                            GZipUtils.unGzip(gzipFile, tarFile);
                            Debugger.log("unzip gzip file success");
                            // The gzip is removed only after it inflated, so a failed inflate
                            // leaves it in the download folder.
                            FileHelper.deleteRecursively(new File(filePath + downloadDir, fileName));
                        } catch (Exception e) {
                            Debugger.log("unzip gzip file fail");
                            StatUtils.reportPackageError("UNGZIP", oldConfig, newConfig, context, e);
                            return false;
                        }

                        try {
                            // The first untar turns the downloaded tar into the versioned folder
                            // whose inner tar is kept as the base for later patches.
                            TarUtils.untarPath(tarFile, tarFileDir);
                            Debugger.log("untar file 1st success");
                            FileHelper.deleteRecursively(new File(tarFile));
                            StatUtils.reportFullDownloadStep(newConfig, isRetry, context, 3);
                        } catch (Exception e) {
                            Debugger.log("untar file 1st fail");
                            StatUtils.reportPackageError("UNTAR", oldConfig, newConfig, context, e);
                            return false;
                        }

                        File targetFile = new File(tarFileFull);

                        try {
                            // The md5 is computed over the inner tar, not the download. It must
                            // equal the target md5 before anything is written to the resource
                            // folder.
                            String checkMd5 = FileHelper.computeMd5(targetFile);
                            if (!TextUtils.equals(checkMd5, targetUnitConfig.md5)) {
                                Debugger.log("md5 check fail");
                                StatUtils.reportPackageError(
                                        "MD5",
                                        oldConfig,
                                        newConfig,
                                        context,
                                        new RuntimeException("md5 check error")
                                );
                                return false;
                            }
                        } catch (Exception e) {
                            Debugger.log("md5 check exception");
                            StatUtils.reportPackageError("MD5", oldConfig, newConfig, context, e);
                            return false;
                        }

                        try {
                            // Only this step fills the pid's resource folder that getResourcePath
                            // returns.
                            TarUtils.untarTo(targetFile, resourcePath);
                            Debugger.log("untar file 2nd success");
                            StatUtils.reportFullDownloadStep(newConfig, isRetry, context, 4);
                        } catch (Exception e) {
                            Debugger.log("untar file 2nd fail");
                            StatUtils.reportPackageError("UNTAR", oldConfig, newConfig, context, e);
                            return false;
                        }

                        return true;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        // The config sent to listeners describes the target version, both on
                        // success and on final failure.
                        LocalUnitConfig localUnitConfig = new LocalUnitConfig();
                        localUnitConfig.categories.addAll(targetUnitConfig.categories);
                        localUnitConfig.currentMd5 = targetUnitConfig.md5;
                        localUnitConfig.name = targetUnitConfig.name;
                        localUnitConfig.pid = targetUnitConfig.pid;

                        if (result) {
                            notifyCallbacksWithCode(0, localUnitConfig);
                        } else {
                            // Retries with the same configs; retryTime 0 becomes 1, so at most two
                            // attempts run before -1.
                            if (retryTime < 1) {
                                fullUpdate(targetUnitConfig, currentUnitConfig, retryTime + 1, isRetry);
                            } else {
                                notifyCallbacksWithCode(-1, localUnitConfig);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached when the download itself fails, or on an exception outside the
                        // map's try blocks. It retries the same way as a false result.
                        Debugger.log("download gzip file fail");
                        StatUtils.reportDownloadError(context, targetUnitConfig, false, throwable);

                        LocalUnitConfig localUnitConfig = new LocalUnitConfig();
                        localUnitConfig.categories.addAll(targetUnitConfig.categories);
                        localUnitConfig.currentMd5 = targetUnitConfig.md5;
                        localUnitConfig.name = targetUnitConfig.name;
                        localUnitConfig.pid = targetUnitConfig.pid;

                        if (retryTime < 1) {
                            fullUpdate(targetUnitConfig, currentUnitConfig, retryTime + 1, isRetry);
                        } else {
                            notifyCallbacksWithCode(-1, localUnitConfig);
                        }
                    }
                });
    }

    /**
     * 差分更新包
     *
     * @param targetUnitConfig  需要更新的目标配置
     * @param currentUnitConfig 当前的配置
     */
    private void patchUpdate(final LocalTargetUnitConfig targetUnitConfig, final LocalUnitConfig currentUnitConfig) {

        // gzipSize stays 0 if no increment matches the installed md5, which lets the size check
        // below pass.
        int gzipSize = 0;
        for (IncrementInfo incrementInfo : targetUnitConfig.increments) {
            if (TextUtils.equals(incrementInfo.md5, currentUnitConfig.currentMd5)) {
                gzipSize = incrementInfo.gzipSize;
                break;
            }
        }

        if (1 != NetworkUtil.getNetworkType(context) && gzipSize > 1024 * 1024) {
            notifyCallbacksWithCode(-3, currentUnitConfig);
            return;
        }

        final String filePath = getRootPath() + offlineDir;
        // The patch file name joins the target md5, then the current md5. For example, target N
        // and current O give offline/download/N_O.
        final String fileName = String.format("%s_%s", targetUnitConfig.md5, currentUnitConfig.currentMd5);

        final String patchFile = filePath + downloadDir + File.separator + fileName;
        // curTarFile is the base tar kept by an earlier install; newTarFile is the output
        // PatchService writes under offline/tar/N.
        final String curTarFile = filePath + tarDir + File.separator + currentUnitConfig.currentMd5 +
                File.separator + currentUnitConfig.currentMd5 + ".tar";
        final String newTarDir = filePath + tarDir + File.separator + targetUnitConfig.md5;
        final String newTarFile = filePath + tarDir + File.separator + targetUnitConfig.md5 +
                File.separator + targetUnitConfig.md5 + ".tar";

        final ConfigInfo newConfig = ConfigInfo.fromTargetUnitConfig(targetUnitConfig);
        final ConfigInfo oldConfig = ConfigInfo.fromUnitConfig(currentUnitConfig);

        // Incremental steps 1 to 4 mark request start, patch written, patch applied and resources
        // unpacked.
        StatUtils.reportIncrementalDownloadStep(newConfig, oldConfig, context, 1);

        OfflineRetrofit.getInstance(context)
                .downloadPatchData(OfflineGlobalConfig.appNames.get(OfflineGlobalConfig.defaultChannel),
                        targetUnitConfig.name, targetUnitConfig.md5, currentUnitConfig.currentMd5)
                .subscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, Boolean>() {
                    @Override
                    public Boolean call(ResponseBody resp) {
                        // Only writing the patch runs on the io thread; patching and checking
                        // happen after the switch to the main thread.
                        Debugger.log("download patch file success");

                        try {
                            FileHelper.writeResponseBody(resp, filePath + downloadDir, fileName);
                            Debugger.log("write patch file success");
                            StatUtils.reportIncrementalDownloadStep(newConfig, oldConfig, context, 2);
                            return true;
                        } catch (Exception e) {
                            Debugger.log("write patch file fail");
                            StatUtils.reportPackageError("FILE_WRITE", oldConfig, newConfig, context, e);
                            e.printStackTrace();
                        }

                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            // The output folder for the new tar is created first, since
                            // PatchService is given a file path inside it.
                            File targetFile = new File(newTarDir);
                            if (!targetFile.exists()) {
                                targetFile.mkdirs();
                            }

                            // The receiver's handler uses the main looper, so onResult runs on the
                            // main thread, including the md5 computation over the new tar.
                            PatchReceiver patchReceiver = new PatchReceiver(new Handler(Looper.getMainLooper()),
                                    new PatchCallback() {
                                        @Override
                                        public void onResult(Bundle result) {
                                            String newFileName;
                                            try {
                                                // An empty result file name, an md5 mismatch or any
                                                // exception each fall back to a full update flagged
                                                // as a retry, starting at retryTime 0.
                                                newFileName = PatchService.getResultNewFile(result);
                                                if (!TextUtils.isEmpty(newFileName)) {
                                                    Debugger.log("patch successful");
                                                    StatUtils.reportIncrementalDownloadStep(newConfig, oldConfig, context, 3);
                                                    File newFile = new File(newFileName);
                                                    if (TextUtils.equals(FileHelper.computeMd5(newFile), targetUnitConfig.md5)) {
                                                        installPatched(targetUnitConfig, currentUnitConfig, newFileName);
                                                    } else {
                                                        StatUtils.reportPackageError(
                                                                "MD5",
                                                                oldConfig,
                                                                newConfig,
                                                                context,
                                                                new RuntimeException("md5 check error")
                                                        );
                                                        fullUpdate(targetUnitConfig, currentUnitConfig, 0, true);
                                                    }
                                                } else {
                                                    StatUtils.reportPackageError(
                                                            "PATCH",
                                                            oldConfig,
                                                            newConfig,
                                                            context,
                                                            new RuntimeException("file name is empty")
                                                    );
                                                    fullUpdate(targetUnitConfig, currentUnitConfig, 0, true);
                                                }
                                            } catch (Exception e) {
                                                Debugger.log("open new tar file fail");
                                                StatUtils.reportPackageError("PATCH", oldConfig, newConfig, context, e);
                                                fullUpdate(targetUnitConfig, currentUnitConfig, 0, true);
                                            }
                                        }
                                    }
                            );

                            // Arguments are the old tar, the new tar output, then the patch file;
                            // the result comes back later through patchReceiver.
                            PatchService.startPatch(context, curTarFile, newTarFile, patchFile, patchReceiver);
                        } else {
                            // Writing the patch failed, so a full update replaces the patch path.
                            fullUpdate(targetUnitConfig, currentUnitConfig, 0, true);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Debugger.log("download patch file fail");
                        StatUtils.reportDownloadError(context, targetUnitConfig, true, throwable);
                        // A failed patch download also falls back to a full update instead of
                        // sending -1.
                        fullUpdate(targetUnitConfig, currentUnitConfig, 0, true);
                    }
                });
    }

    /**
     * Unpacks a patched tar into the resource folder with no retry and no full-update fallback: an
     * untar failure ends with -1.
     */
    private void installPatched(final LocalTargetUnitConfig targetUnitConfig, final LocalUnitConfig currentUnitConfig, final String newFileName) {

        final String filePath = getRootPath() + offlineDir;
        final String fileName = String.format("%s_%s", targetUnitConfig.md5, currentUnitConfig.currentMd5);

        final String oldPatchDir = filePath + downloadDir + File.separator + fileName;
        final String newResPath = getResourcePath(targetUnitConfig.pid);
        // Despite its name, this is the tar folder of the current, now replaced md5. The new
        // version's tar under offline/tar/<target md5> is kept, matching the path isTarExists
        // checks once that md5 is current.
        final String newTarDir = filePath + tarDir + File.separator + currentUnitConfig.currentMd5;

        final ConfigInfo newConfig = ConfigInfo.fromTargetUnitConfig(targetUnitConfig);
        final ConfigInfo oldConfig = ConfigInfo.fromUnitConfig(currentUnitConfig);

        // A one-shot trigger for the file work. The subscription below is set up before the onNext
        // call at the end, because a PublishSubject does not replay items emitted before
        // subscription.
        final PublishSubject<Object> publishSubject = PublishSubject.create();
        // observeOn(newThread) runs the deletes and the untar on a new thread, and the subscriber
        // gets the result back on the main thread.
        publishSubject.observeOn(Schedulers.newThread()).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object obj) {
                // The patch file and the old version's tar folder are removed before the untar,
                // whether or not the untar succeeds.
                FileHelper.deleteRecursively(new File(oldPatchDir));
                FileHelper.deleteRecursively(new File(newTarDir));
                try {
                    File newTarFile = new File(newFileName);
                    TarUtils.untarTo(newTarFile, newResPath);
                    StatUtils.reportIncrementalDownloadStep(newConfig, oldConfig, context, 4);
                    return true;
                } catch (Exception e) {
                    StatUtils.reportPackageError("UNTAR", oldConfig, newConfig, context, e);
                    return false;
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean success) {
                // Listeners receive the target version's config on both success (0) and failure
                // (-1).
                LocalUnitConfig localUnitConfig = new LocalUnitConfig();
                localUnitConfig.currentMd5 = targetUnitConfig.md5;
                localUnitConfig.name = targetUnitConfig.name;
                localUnitConfig.pid = targetUnitConfig.pid;
                localUnitConfig.categories.addAll(targetUnitConfig.categories);

                if (success) {
                    notifyCallbacksWithCode(0, localUnitConfig);
                } else {
                    notifyCallbacksWithCode(-1, localUnitConfig);
                }
            }
        });

        // 触发在新线程中解压
        publishSubject.onNext(null);
    }
}
