/*
 * Builds the on-disk layout for captured logs under the app's cache directory: a "log" folder
 * holding a "temp" folder for scratch text and zip files, and a "local" folder holding per-name
 * log files. Each path getter derives from getLogDir and calls FileUtil.createParentDirs before
 * returning, so callers get a path they can write into. A single lazily built FileDES instance
 * handles file transformation, and temp contents can be wiped on a background thread. Each method
 * first checks the Robust patch redirect and, when a patch supports it, returns the patched result
 * instead.
 */
package com.meituan.banma.paotui.logcattracker;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.logcattracker.banmalog.util.FileDES;
import com.meituan.banma.paotui.logcattracker.banmalog.util.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class FileHelper {
    /**
     * Robust hot-patch hook: when it is set and PatchProxy.isSupport accepts a method's numeric
     * id, that method's body is skipped and the patch's result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached cipher helper; it stays null until getFileDes first succeeds in building it.
     */
    private static FileDES fileDes;

    public static String getLogZipPath() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5332)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5332);
        }
        // With a cache dir of "/c" this gives "/c/log/temp/log.zip"; calling getTempDir also asks
        // for the folders to be created.
        return getTempDir() + "log.zip";
    }

    public static String getTempFilePath(String fileName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 5333)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 5333);
        }
        // Adds ".txt" after the name, so "a" maps to "/c/log/temp/a.txt" with the same example
        // cache dir.
        return getTempDir() + fileName + ".txt";
    }

    public static String getTempDir() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5334)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5334);
        }
        // The trailing separator lets callers append a bare file name directly.
        String tempDir = getLogDir() + File.separator + "temp" + File.separator;
        FileUtil.createParentDirs(tempDir);
        return tempDir;
    }

    public static String getLocalDir() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5335)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5335);
        }
        String localDir = getLogDir() + File.separator + "local" + File.separator;
        FileUtil.createParentDirs(localDir);
        return localDir;
    }

    private static String getLogDir() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5336)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5336);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(FileUtil.getCacheDirPath(AppApplication.getAppContext()));
        sb.append(File.separator);
        sb.append("log");
        String logDir = sb.toString();
        // Unlike the temp and local paths, logDir has no trailing separator, so those callers add
        // their own.
        FileUtil.createParentDirs(logDir);
        return logDir;
    }

    public static String getLocalFilePath(String fileName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, 5337)) {
            return (String) PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, 5337);
        }
        // No extension is added here, unlike getTempFilePath: "p" maps to "/c/log/local/p".
        return getLocalDir() + fileName;
    }

    public static FileDES getFileDes() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5338)) {
            return (FileDES) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5338);
        }
        // This lazy init is not synchronized, so concurrent first calls may each build an instance
        // and the last write wins. If the constructor throws, the field stays null, this call
        // returns null, and the next call tries again.
        if (fileDes == null) {
            try {
                fileDes = new FileDES("`placeholderKey`");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileDes;
    }

    public static void encryptFile(String inFileName, String outFileName) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{inFileName, outFileName}, null, changeQuickRedirect, true, 5339)) {
            PatchProxy.accessDispatchVoid(new Object[]{inFileName, outFileName}, null, changeQuickRedirect, true, 5339);
            return;
        }
        try {
            // The output file's parent folders must exist before FileDES writes to it.
            FileUtil.createParentDirs(outFileName);
            // If getFileDes returned null this throws NullPointerException, which the catch below
            // swallows like any other failure, so callers get no signal.
            getFileDes().decryptFile(inFileName, outFileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File[] getLocalFiles() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5340)) {
            return (File[]) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5340);
        }
        // listFiles yields null when the local path is not a readable directory and an empty array
        // when it has no entries; callers must handle both.
        return new File(getLocalDir()).listFiles();
    }

    public static void clearTempFilesAsync() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5341)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 5341);
            return;
        }
        // A fresh thread is started on each call and nothing waits for it, so temp files may still
        // exist when this method returns.
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5343)) {
                    // getTempDir runs on the worker thread, so the temp folder is re-created if it
                    // is missing before it is cleared.
                    FileHelper.deleteFilesIn(FileHelper.getTempDir());
                } else {
                    PatchProxy.accessDispatchVoid(new Object[0], this, changeQuickRedirect, false, 5343);
                }
            }
        }).start();
    }

    private static void deleteFilesIn(String dirPath) {
        if (changeQuickRedirect == null || !PatchProxy.isSupport(new Object[]{dirPath}, null, changeQuickRedirect, true, 5342)) {
            File[] listFiles = new File(dirPath).listFiles();
            // A null listing (missing or unreadable folder) and an empty one both end without any
            // work.
            if (listFiles != null && listFiles.length != 0) {
                for (File delete : listFiles) {
                    // Only direct children are removed. File.delete returns false without throwing
                    // for non-empty subfolders, which are left in place, and each result is
                    // ignored.
                    delete.delete();
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatchVoid(new Object[]{dirPath}, null, changeQuickRedirect, true, 5342);
    }
}
