/* Stand-in for the NV network SDK's connect race (not served): connects to every server of the
 * list, keeps the first that answers and closes the rest, and tells its listener the winner, then
 * that the race is over, or why all failed. */
package com.dianping.nvnetwork.tunnel2;

import com.dianping.nvnetwork.tunnel.FetchIPListManager;

import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ConnectRacingTask<T extends BaseTunnelConnection> {
    public final FetchIPListManager.IPServersModel f;
    public RacingConnectListener<T> d;
    /** Connections wanted. */
    public int g = 1;
    /** When the race started. */
    public long h;
    private final AtomicInteger started = new AtomicInteger();
    private int won;
    private int failed;
    private boolean running;
    private boolean over;

    public interface RacingConnectListener<T> {
        void a(T winner, int flag);

        void a(int connections);

        void a(Object reason);
    }

    public ConnectRacingTask(FetchIPListManager.IPServersModel model) {
        f = model;
    }

    public abstract BaseTunnelConnection a(SocketAddress address);

    /** Connect timeout in milliseconds. */
    public int b() {
        return 5000;
    }

    public synchronized boolean a() {
        return over;
    }

    public AtomicInteger c() {
        return started;
    }

    /** Connections still trying. */
    public synchronized int d() {
        return started.get() - won - failed;
    }

    /** Connections that won. */
    public synchronized int e() {
        return won;
    }

    public synchronized void a(boolean on) {
        running = on;
    }

    /** A connection was started; the stand-in keeps no list of them. */
    public void a(BaseTunnelConnection connection) {
    }

    public synchronized void a(RacingConnectListener<T> listener) {
        if (over) {
            return;
        }
        d = listener;
        h = System.currentTimeMillis();
        a(true);
        if (f.a.isEmpty()) {
            fail("no server to connect to");
            return;
        }
        for (SocketAddress address : f.a) {
            if (over) {
                break;
            }
            BaseTunnelConnection connection = a(address);
            started.incrementAndGet();
            a(connection);
            connection.a(b(), this);
        }
    }

    /** A connection answered: the first ones up to g win, later ones are closed. */
    @SuppressWarnings("unchecked")
    public synchronized void a(T connection, int flag) {
        if (over || won >= g) {
            connection.a();
            return;
        }
        won++;
        d.a(connection, flag);
        if (won >= g) {
            finish();
            d.a(won);
        }
    }

    /** A connection failed; the race fails when none is left. */
    public synchronized void a(BaseTunnelConnection connection, Object reason) {
        failed++;
        if (!over && won == 0 && failed >= f.a.size()) {
            fail(reason);
        }
    }

    private void fail(Object reason) {
        finish();
        d.a(reason);
    }

    private void finish() {
        over = true;
        running = false;
    }
}
