/*
 * Immutable bundle metadata: id, version and meta list, plus a zip0Md5 looked up from Zip0Md5Store
 * once, at construction.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.Keep;

import com.meituan.android.mrn.monitor.MRNLogan;

import java.util.List;

/**
 * 业务相关元信息
 */
@Keep
public class BundleInfo {
    public final String id;
    public final String version;
    public final String zip0Md5;
    public final List<MetaBundleInfo> meta;

    public BundleInfo(String id,
                      String version,
                      List<MetaBundleInfo> meta) {
        this.id = id;
        this.version = version;
        this.meta = meta;

        String zip0Md5Temp;
        try {
            // A failed lookup is logged and leaves zip0Md5 null instead of failing construction,
            // and the value is never refreshed afterwards.
            zip0Md5Temp = Zip0Md5Store.instance.get(id, version);
        } catch (Exception e) {
            zip0Md5Temp = null;
            MRNLogan.logThrowable("mrn_bundle_getZip0Md5_report_error", e);
        }
        this.zip0Md5 = zip0Md5Temp;
    }
}
