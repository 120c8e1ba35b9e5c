/*
 * Keeps the on-device set of downloaded files in step with a remote list. getLocalFiles loads the
 * saved list and drops entries whose files no longer pass. fetchRemoteList fetches and filters the
 * remote list. downloadFiles reconciles the two and downloads what is missing, editing the
 * caller's local set in place. checkAvailable is the test used in each step: a file counts only if
 * its temp file passes the md5 and APK checks and an unpacked copy exists under
 * DynLoaderManager.baseDir, which the instance sets when it is created.
 */
package com.meituan.android.loader.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DynLoaderController {
    public static DynLoaderController instance;
    /**
     * When set, the PatchProxy check at the top of each method may hand the call to accessDispatch
     * and return its result instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Both the method lock and the inner class lock guard creation, so concurrent callers of this
     * method get one shared instance.
     */
    public synchronized static DynLoaderController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "18e32abdd4a865bb8225192bc10f579b", 4611686018427387904L)) {
            return (DynLoaderController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "18e32abdd4a865bb8225192bc10f579b");
        }
        if (instance == null) {
            synchronized (DynLoaderController.class) {
                if (instance == null) {
                    instance = new DynLoaderController();
                }
            }
        }
        return instance;
    }

    public DynLoaderController() {
        // Without a context the base directory is left as it was, so paths built later use
        // whatever DynLoaderManager already holds.
        if (DynLoaderInit.context != null) {
            DynLoaderManager.setBaseDir(DynLoaderInit.context.getFilesDir() + File.separator);
        }
    }

    public Set<DynFile> getLocalFiles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00a69229399ae28a2112e21f6ea23b1f", 4611686018427387904L)) {
            return (Set<DynFile>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00a69229399ae28a2112e21f6ea23b1f");
        }
        // A null loaded list is returned as is; otherwise each entry is rechecked, and one that
        // fails checkAvailable has both of its files deleted and is removed, so callers get only
        // usable entries.
        Set<DynFile> dynFileSet = DynLoaderManager.loadLocalList();
        if (dynFileSet != null) {
            dynFileSet = Collections.synchronizedSet(dynFileSet);
            Iterator<DynFile> iterator = dynFileSet.iterator();
            while (iterator.hasNext()) {
                Object item = iterator.next();
                if (!(item instanceof DynFile)) {
                    iterator.remove();
                    continue;
                }
                DynFile dynFile = (DynFile) item;
                if (!checkAvailable(dynFile)) {
                    DynLoaderManager.deleteFile(dynFile.tempPath);
                    DynLoaderManager.deleteFile(dynFile.localPath);
                    iterator.remove();
                }
            }
        }
        return dynFileSet;
    }

    public Set<DynFile> fetchRemoteList(String url, String appHash) {
        if (PatchProxy.isSupport(new Object[]{url, appHash}, this, changeQuickRedirect, false, "0077a694fa1efc401bbffd5aa44d2268", 4611686018427387904L)) {
            return (Set<DynFile>) PatchProxy.accessDispatch(new Object[]{url, appHash}, this, changeQuickRedirect, false, "0077a694fa1efc401bbffd5aa44d2268");
        }
        String content = null;
        try {
            // A failed fetch is reported and leaves content null, which is still passed to
            // parseFileList.
            content = DynPigeon.fetchText(url);
        } catch (Throwable e) {
            DynReporter.getInstance().reportError(e, "fetchNetworkList failed");
        }

        Set<DynFile> remote = DynLoaderManager.parseFileList(content);
        if (remote != null) {
            Iterator<DynFile> remoteIterator = remote.iterator();
            while (remoteIterator.hasNext()) {
                boolean valid = false;
                Object item = remoteIterator.next();
                if (item instanceof DynFile) {
                    DynFile dynFile = (DynFile) item;
                    // Entries without md5 or url are dropped; kept ones get the app hash and a
                    // temp path built from the md5, e.g. md5 abc gives baseDir + "abc_temp.apk",
                    // which checkAvailable later reads.
                    if (dynFile.md5 != null && dynFile.url != null) {
                        valid = true;
                        dynFile.appHash = appHash;
                        dynFile.tempPath = DynLoaderManager.baseDir + dynFile.md5 + "_temp.apk";
                    }
                }
                if (!valid) {
                    remoteIterator.remove();
                }
            }
        }

        return remote;
    }

    /**
     * Returns null when nothing had to be downloaded or every download passed; otherwise returns
     * the files that failed to download or to verify. Example: three remote entries, one already
     * usable and two downloaded of which one fails the md5 check, return a set of one and add the
     * two usable ones to localList.
     */
    public synchronized Set<DynFile> downloadFiles(Set<DynFile> localList, Set<DynFile> remoteList) {
        if (PatchProxy.isSupport(new Object[]{localList, remoteList}, this, changeQuickRedirect, false, "87a511dd6b026732732068dd80597efe", 4611686018427387904L)) {
            return (Set<DynFile>) PatchProxy.accessDispatch(new Object[]{localList, remoteList}, this, changeQuickRedirect, false, "87a511dd6b026732732068dd80597efe");
        }
        // Must run first: it copies paths from matching local entries onto remote ones, so
        // checkAvailable below finds files already on disk and skips their download.
        copyLocalState(localList, remoteList);

        Set<DynFile> needDownload = new HashSet<>();
        for (DynFile dynFile : remoteList) {
            if (!checkAvailable(dynFile)) {
                needDownload.add(dynFile);
            } else {
                localList.add(dynFile);
            }
        }

        if (needDownload.size() == 0) {
            return null;
        }

        Iterator<DynFile> downloadIterator = needDownload.iterator();
        Set<DynFile> downloadFailedFiles = null;
        while (downloadIterator.hasNext()) {
            // 格式校验
            DynFile file = downloadIterator.next();
            // Entries with an empty url or md5 are skipped, neither counted as failed nor added to
            // localList.
            if (TextUtils.isEmpty(file.url) || TextUtils.isEmpty(file.md5)) {
                continue;
            }
            // The path is empty if checkAvailable cleared it after a failed check; it is rebuilt
            // with the same md5-based name that fetchRemoteList uses.
            if (TextUtils.isEmpty(file.tempPath)) {
                file.tempPath = DynLoaderManager.baseDir + file.md5 + "_temp.apk";
            }
            // 下载
            File tempPath = new File(file.tempPath);
            // A file counts as failed both when the download fails and when the downloaded file
            // does not pass checkAvailable; each outcome is reported with its own code.
            if (DynLoaderManager.download(file.url, tempPath)) {
                DynReporter.getInstance().report(file, 11);
                // 校验
                if (!checkAvailable(file)) {
                    // 校验失败，直接放弃
                    if (downloadFailedFiles == null) {
                        downloadFailedFiles = new HashSet<>();
                    }
                    downloadFailedFiles.add(file);
                    DynReporter.getInstance().report(file, 14);
                } else {
                    // 加入本地列表
                    localList.add(file);
                    DynReporter.getInstance().report(file, 13);
                }
            } else {
                if (downloadFailedFiles == null) {
                    downloadFailedFiles = new HashSet<>();
                }
                downloadFailedFiles.add(file);
                DynReporter.getInstance().report(file, 12);
            }
        }

        return downloadFailedFiles;
    }

    /**
     * 校验，并且准备好localPath
     */
    private boolean checkAvailable(DynFile dynFile) {
        // Missing fields or a missing temp file fail with no side effects, while an md5 or APK
        // verification failure also clears tempPath. Only after both pass is the APK unpacked into
        // baseDir, when localPath is unset or gone; an unpack error is reported, not thrown, and
        // the result is true only if localPath then names an existing file.
        if (PatchProxy.isSupport(new Object[]{dynFile}, this, changeQuickRedirect, false, "7e8adf80053c6ff0d4c0864c50f9b3ed", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dynFile}, this, changeQuickRedirect, false, "7e8adf80053c6ff0d4c0864c50f9b3ed")).booleanValue();
        }
        if (dynFile == null || dynFile.tempPath == null || dynFile.md5 == null) {
            return false;
        }
        File tempFile = new File(dynFile.tempPath);
        if (!tempFile.exists()) {
            return false;
        }
        // md5校验
        if (!DynLoaderUtils.checkMd5(dynFile.md5, tempFile)) {
            dynFile.clearTempPath();
            return false;
        }
        if (!DynLoaderUtils.verifyApk(DynLoaderInit.context, dynFile.tempPath)) {
            dynFile.clearTempPath();
            return false;
        }
        if (dynFile.localPath == null || !new File(dynFile.localPath).exists()) {
            try {
                dynFile.localPath = DynLoaderUtils.unzipApkFile(dynFile.tempPath, DynLoaderManager.baseDir);
            } catch (Throwable tx) {
                DynReporter.getInstance().reportError(tx, "checkAvailable,unzipApkFile");
            }
        }
        return dynFile.localPath != null && new File(dynFile.localPath).exists();
    }

    private void copyLocalState(Set<DynFile> localList, Set<DynFile> remoteList) {
        // Matches each local entry to remote ones by md5, or by originMd5 when both sides have
        // one, and overwrites the remote entry's paths, md5, url and name with the local values,
        // so an originMd5 match keeps the local copy instead of a new download. Local entries with
        // no match lose both files on disk and leave localList. remote.md5 must be non-null, which
        // fetchRemoteList ensures.
        if (PatchProxy.isSupport(new Object[]{localList, remoteList}, this, changeQuickRedirect, false, "1318221c0e78ce318466f959da827378", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{localList, remoteList}, this, changeQuickRedirect, false, "1318221c0e78ce318466f959da827378");
            return;
        }
        Iterator<DynFile> iterator = localList.iterator();
        while (iterator.hasNext()) {
            DynFile local = iterator.next();
            boolean inRemote = false;
            for (DynFile remote : remoteList) {
                if (remote.md5.equals(local.md5) ||
                        (remote.originMd5 != null && local.originMd5 != null && remote.originMd5.equals(local.originMd5))) {
                    remote.localPath = local.localPath;
                    remote.tempPath = local.tempPath;
                    remote.md5 = local.md5;
                    remote.url = local.url;
                    remote.name = local.name;
                    inRemote = true;
                }
            }
            if (!inRemote) {
                DynLoaderManager.deleteFile(local.localPath);
                DynLoaderManager.deleteFile(local.tempPath);
                iterator.remove();
            }
        }
    }
}
