package com.meituan.android.mrn.update;

import java.util.List;

/** One bundle in a check-update answer: its name, version and the meta bundles it carries. */
public class Bundle {
    public String bundleName;
    public String bundleVersion;
    public List<Bundle> meta;
}
