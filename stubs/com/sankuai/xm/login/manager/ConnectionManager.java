// Stand-in for the IM SDK's connection manager (an IM provider's SDK that no registry serves): there
// is no IM server here, so a connect signs in when the account holds a token or a cookie, packets
// sent while signed in are kept in order, and a logoff or disconnect signs out.
package com.sankuai.xm.login.manager;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.login.AccountManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager {
    public static final int CONNECTED = 0;
    public static final int FAILED = -2;
    private final List<IConnectionListener> listeners = new CopyOnWriteArrayList<>();
    /** Packets sent while signed in, in order: what the IM server would have received. */
    public final List<byte[]> sent = new CopyOnWriteArrayList<>();
    private volatile boolean loggedIn;
    private volatile int lastResult;

    public boolean isConnected() {
        return IMClient.getInstance().isConnected() || loggedIn;
    }

    /** Plugins act on the server's packets; none arrive here. */
    public void addPlugin(Object plugin) {
    }

    public void setEnvironment(Object environment) {
    }

    public void addListener(IConnectionListener listener) {
        listeners.add(listener);
    }

    public void connect(boolean reset) {
        AccountManager account = AccountManager.getInstance();
        boolean hasCredential = account.getToken() != null && !account.getToken().isEmpty()
                || account.getCookie() != null && !account.getCookie().isEmpty();
        loggedIn = hasCredential;
        lastResult = hasCredential ? CONNECTED : FAILED;
        for (IConnectionListener listener : listeners) {
            listener.onStatusChanged(lastResult);
        }
    }

    public boolean checkAndConnect(boolean force) {
        if (!loggedIn || force) {
            connect(false);
        }
        return loggedIn;
    }

    public void logoff(long uid) {
        disconnect(true);
    }

    public void disconnect(boolean notify) {
        loggedIn = false;
        if (notify) {
            for (IConnectionListener listener : listeners) {
                listener.onStatusChanged(FAILED);
            }
        }
    }

    public int getLastResult() {
        return lastResult;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void notifyAppStateChanged(int state) {
    }

    public void notifyNetworkChange() {
        checkAndConnect(false);
    }

    public void send(String sessionId, byte[] data, boolean priority) {
        if (loggedIn) {
            sent.add(data);
        }
    }
}
