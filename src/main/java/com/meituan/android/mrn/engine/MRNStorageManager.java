package com.meituan.android.mrn.engine;

import java.io.File;
import java.util.List;

/**
 * The records of installed bundles. A bundle's record is its folder under MRNBundleManager's
 * root, so saving copies the folder in and removing deletes it.
 */
public class MRNStorageManager {
    private static final MRNStorageManager INSTANCE = new MRNStorageManager();

    public static MRNStorageManager sharedInstance() {
        return INSTANCE;
    }

    public MRNBundle saveBundle(MRNBundle bundle) {
        return MRNBundleManager.sharedInstance().installBundleFromFile(new File(bundle.dir));
    }

    public MRNBundle getBundle(String name, String version) {
        return MRNBundleManager.sharedInstance().getBundle(name, version);
    }

    public void removeBundles(List<MRNBundle> bundles) {
        for (MRNBundle bundle : bundles) {
            MRNBundleManager.deleteBundleDir(bundle.dir);
        }
    }

    /** Nothing but the folders is kept per bundle name, so there is nothing more to remove. */
    public void removeBundleInfo(String name) {
    }
}
