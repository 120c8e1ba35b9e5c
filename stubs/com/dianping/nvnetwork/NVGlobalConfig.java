/* Stand-in for the NV network SDK's remote switches (not served): the tunnel switches the push
 * tunnel reads, at the values the SDK starts with; tests may change them. */
package com.dianping.nvnetwork;

public final class NVGlobalConfig {
    private static final NVGlobalConfig INSTANCE = new NVGlobalConfig();

    public boolean forceClosePush;
    public boolean pushInBackground;
    public boolean useNio = true;
    public int softCloseDelay = 60000;

    public interface TunnelSwitchChangeListener {
        void a(boolean closed);
    }

    public static NVGlobalConfig X() {
        return INSTANCE;
    }

    /** Whether the push tunnel is switched off. */
    public boolean x() {
        return forceClosePush;
    }

    /** Whether the push tunnel may stay up while the app is in the background. */
    public boolean A() {
        return pushInBackground;
    }

    /** Whether the NIO tunnels are in use. */
    public boolean L() {
        return useNio;
    }

    /** Milliseconds before an idle push connection is closed softly. */
    public int q() {
        return softCloseDelay;
    }
}
