/* Stand-in for the dynamic resource download SDK's environment (not served): the app's values that
   each download request carries, read when a request is made. */
package com.meituan.met.mercury.load.core;

public abstract class LoaderEnvironment {
    protected abstract String getUuid();

    protected abstract String getUserId();

    protected abstract String getChannel();

    protected abstract int getMobileAppId();

    /** The values of one request, read now. */
    public final String describe() {
        return "app=" + getMobileAppId() + " uuid=" + getUuid() + " user=" + getUserId() + " channel=" + getChannel();
    }
}
