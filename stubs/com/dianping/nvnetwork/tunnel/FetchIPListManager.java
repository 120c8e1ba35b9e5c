/* Stand-in for the NV network SDK's tunnel server list (not served): hands out the servers that
 * the app or a test set (no fixed address), in place of the list fetched from the SDK's servers. */
package com.dianping.nvnetwork.tunnel;

import android.content.Context;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FetchIPListManager {
    public static final List<SocketAddress> servers = new CopyOnWriteArrayList<>();
    public static int connectMode;

    public FetchIPListManager(Context context) {
    }

    public static class IPServersModel {
        /** Server addresses to race. */
        public List<SocketAddress> a;
        /** How they are connected: 3 starts them one after the other. */
        public int b;

        public IPServersModel(List<SocketAddress> addresses, int mode) {
            a = addresses;
            b = mode;
        }
    }

    public IPServersModel a() {
        return new IPServersModel(new ArrayList<>(servers), connectMode);
    }
}
