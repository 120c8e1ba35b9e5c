/* Stand-in for the MRN container's configuration interface: the members that the project calls. */
package com.meituan.android.mrn.config;

/** What the host app tells the MRN container about itself. */
public interface IAppProvider {
    /** The scheme and host of the app's page links, e.g. "app://www.host". */
    String getUriPrefix();

    String getAppName();

    int getVersionCode();

    String getVersionName();

    String getChannel();

    /** The version of the MRN container that the app ships. */
    String getMRNVersion();

    String getUUID();
}
