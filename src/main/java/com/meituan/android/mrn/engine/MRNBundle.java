package com.meituan.android.mrn.engine;

import java.io.File;
import java.util.List;

/**
 * An installed JS bundle: its name ("rn_" + biz + "_" + entry), version, folder, the JS file that
 * runs (location) and when it was installed; and the business (biz) and entry page it belongs to.
 */
public class MRNBundle {
    public String name;
    public String version;
    public String dir;
    public String location;
    public long timestamp;
    public String biz;
    public String entry;
    /** 1 for a page's main bundle, other values for a bundle that main bundles depend on. */
    public int bundleType = 1;
    /** A developer's pin on this version of a main bundle. */
    public boolean isLocked;
    /** The bundles (name and version) that this one needs; null when none. */
    public List<MRNBundleDependency> dependencies;

    public static class MRNBundleDependency {
        public String name;
        public String version;
    }

    /** The bundle in an unpacked folder "name_version" that holds index.js; null when it is none. */
    public static MRNBundle fromFile(File folder) {
        return folder == null ? null : MRNBundleManager.read(folder);
    }

    public String getBundleName() {
        return name;
    }
}
