package com.dianping.sharkpush;

import com.dianping.nvnetwork.NVGlobal;

/**
 * Registers the device's push token and keeps the push tunnel connected for it.
 */
public class SharkPushService {
    private static final SharkPushService INSTANCE = new SharkPushService();

    public volatile String token;

    public static SharkPushService a() {
        return INSTANCE;
    }

    /**
     * Keeps the token, creates the push tunnel on first use and has it connect on its executor.
     */
    public void a(String pushToken) {
        token = pushToken;
        SharkPushTunnel tunnel = SharkPush.tunnel;
        if (tunnel == null) {
            synchronized (this) {
                if (SharkPush.tunnel == null) {
                    SharkPush.tunnel = new SharkPushTunnel(NVGlobal.b());
                }
                tunnel = SharkPush.tunnel;
            }
        }
        final SharkPushTunnel target = tunnel;
        target.executor.execute(target::checkConnection);
    }
}
