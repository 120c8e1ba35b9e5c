/*
 * Captures a bundle's name and version at construction and looks up the stored zip0Md5 for that
 * pair in the shared Zip0Md5Store; any exception from the lookup is logged and leaves zip0Md5
 * null.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.Keep;

import com.meituan.android.mrn.monitor.MRNLogan;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class MetaBundleInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String bundleName;
    public final String version;
    public final String bundleVersion;
    public final String zip0Md5;

    public MetaBundleInfo(String bundleName, String version) {
        this.bundleName = bundleName;
        this.version = version;
        // bundleVersion always holds the same value as version.
        this.bundleVersion = version;
        String tZip0Md5 = null;
        try {
            tZip0Md5 = Zip0Md5Store.instance.get(bundleName, this.version);
        } catch (Exception e) {
            MRNLogan.logThrowable("mrn_bundle_getZip0Md5_report_error", e);
        }
        this.zip0Md5 = tZip0Md5;
    }
}
