package com.meituan.android.mrn.engine;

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

    public String getBundleName() {
        return name;
    }
}
