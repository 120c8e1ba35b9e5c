/*
 * Keeps installed JS bundles on disk and reads them back. init fixes the root folder,
 * installBundleFromFile copies an unpacked "name_version" folder under it, and every query lists
 * the root and rebuilds MRNBundle objects from folder names through read, so the disk holds the
 * only state. sharedInstance throws MRNException until init has run, and a later init replaces the
 * instance.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.utils.DownloadFileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed JS bundles. Each lives in its own folder "name_version" under the app's
 * mrn_bundles folder, with its JS in index.js.
 */
public class MRNBundleManager {
    static final String JS_FILE = "index.js";
    private static MRNBundleManager instance;
    private final File root;

    private MRNBundleManager(File root) {
        this.root = root;
    }

    public static synchronized void init(Context context) {
        // Root is the app's private files folder plus "mrn_bundles"; it is not created here, and
        // listFiles on a missing root gives null, which getAllBundles treats as no bundles.
        instance = new MRNBundleManager(new File(context.getApplicationContext().getFilesDir(), "mrn_bundles"));
    }

    public static synchronized MRNBundleManager sharedInstance() {
        if (instance == null) {
            throw new MRNException("call MRNBundleManager.init first");
        }
        return instance;
    }

    /** Copies an unpacked bundle folder named "name_version" in; null when it is no bundle. */
    public synchronized MRNBundle installBundleFromFile(File folder) {
        // Same checks as read: the folder needs index.js and a '_' after its first character, so
        // "rn_food_1.0" passes while "_1.0" or "bundle" gets null.
        if (folder == null || !new File(folder, JS_FILE).isFile() || folder.getName().lastIndexOf('_') <= 0) {
            return null;
        }
        File target = new File(root, folder.getName());
        try {
            // An earlier copy of the same name_version is wiped first so no stale files from it
            // survive the copy; on an IOException the partial copy is removed as well.
            DownloadFileUtil.deleteRecursively(target);
            copy(folder, target);
        } catch (IOException e) {
            DownloadFileUtil.deleteRecursively(target);
            return null;
        }
        return read(target);
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            Files.createDirectories(to.toPath());
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Deletes an installed bundle's folder; true when it is gone. */
    public static boolean deleteBundleDir(String dir) {
        File folder = new File(dir);
        DownloadFileUtil.deleteRecursively(folder);
        return !folder.exists();
    }

    static MRNBundle read(File folder) {
        String folderName = folder.getName();
        // Splits at the last '_': "rn_food_home_1.2.0" gives name "rn_food_home" and version
        // "1.2.0".
        int cut = folderName.lastIndexOf('_');
        File js = new File(folder, JS_FILE);
        if (cut <= 0 || !js.isFile()) {
            return null;
        }
        MRNBundle bundle = new MRNBundle();
        bundle.name = folderName.substring(0, cut);
        bundle.version = folderName.substring(cut + 1);
        bundle.dir = folder.getAbsolutePath();
        bundle.location = js.getAbsolutePath();
        bundle.timestamp = folder.lastModified();
        // Limit 3 keeps later underscores in the entry: "rn_food_home_list" gives biz "food" and
        // entry "home_list"; names with fewer than three parts leave biz and entry null.
        String[] parts = bundle.name.split("_", 3);
        if (parts.length == 3) {
            bundle.biz = parts[1];
            bundle.entry = parts[2];
        }
        return bundle;
    }

    public synchronized List<MRNBundle> getAllBundles() {
        List<MRNBundle> bundles = new ArrayList<>();
        File[] folders = root.listFiles();
        if (folders != null) {
            for (File folder : folders) {
                MRNBundle bundle = read(folder);
                if (bundle != null) {
                    bundles.add(bundle);
                }
            }
        }
        return bundles;
    }

    public MRNBundle getBundle(String name, String version) {
        for (MRNBundle bundle : getAllBundles()) {
            if (bundle.name.equals(name) && bundle.version.equals(version)) {
                return bundle;
            }
        }
        return null;
    }

    /** The highest installed version of the bundle, null when none is installed. */
    public MRNBundle getBundle(String name) {
        MRNBundle highest = null;
        for (MRNBundle bundle : getAllBundles()) {
            // Versions compare numerically part by part, so "1.10.0" beats "1.9.2"; on a tie the
            // folder listed first stays.
            if (bundle.name.equals(name) && (highest == null || MRNBundleUtils.compareVersion(bundle.version, highest.version) > 0)) {
                highest = bundle;
            }
        }
        return highest;
    }
}
