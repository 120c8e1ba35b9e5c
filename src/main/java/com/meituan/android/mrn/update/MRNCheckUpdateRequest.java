package com.meituan.android.mrn.update;

import java.util.List;

/** The body of a check-update call: who asks (platform, app, versions, channel, user) and what it has. */
public class MRNCheckUpdateRequest {
    public final String platform;
    public final String app;
    public final String appVersion;
    public final String channel;
    public final String mrnVersion;
    public final String userId;
    public final List<?> bundles;

    public MRNCheckUpdateRequest(String platform, String app, String appVersion, String channel, String mrnVersion,
                                 String userId, List<?> bundles) {
        this.platform = platform;
        this.app = app;
        this.appVersion = appVersion;
        this.channel = channel;
        this.mrnVersion = mrnVersion;
        this.userId = userId;
        this.bundles = bundles;
    }

    /** One installed bundle in the list that an update provider hands to the call. */
    public static class BundleInfo {
    }
}
