/*
 * Exercises SharkPushTunnel through shared static state: FetchIPListManager's server list, the
 * tunnel held in SharkPush and the PushManager instance, all reset in tearDown so each test starts
 * fresh. One test connects over loopback sockets via registerPush, one drives tunnel.a against the
 * soft-close delay, and one uses a tunnel with no server.
 */
package com.dianping.sharkpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.tunnel.FetchIPListManager;
import com.meituan.android.offline.utils.PushManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SharkPushTest {
    @After
    public void tearDown() {
        FetchIPListManager.servers.clear();
        SharkPush.tunnel = null;
        PushManager.instance = null;
    }

    /** The offline package's push registration connects the push tunnel to the listed server. */
    @Test
    public void registerPushConnectsTunnelAndItsLossIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // NVGlobal.init runs only while NVGlobal.b() is null, so a second run in the same process
        // skips it.
        if (NVGlobal.b() == null) {
            NVGlobal.init(app, 1, 0, "device-uuid", null);
        }
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            // the first server refuses, the second answers
            ServerSocket closed = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
            // The port that was just bound and closed has no listener left, so connecting to it is
            // refused.
            int refused = closed.getLocalPort();
            closed.close();
            FetchIPListManager.servers.add(new InetSocketAddress(InetAddress.getLoopbackAddress(), refused));
            FetchIPListManager.servers.add(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort()));

            PushManager manager = PushManager.getInstance(app);
            manager.enabled = true;
            manager.registerPush();
            SharkPushTunnel tunnel = SharkPush.tunnel;
            // Waiting on an empty task on the tunnel's executor lets the connect work queued
            // before it finish, and idling the main looper then runs what that work posted.
            tunnel.executor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();

            // Once connected, the service's token equals NVGlobal.h(), the status is 10000 and no
            // racing task is left.
            assertEquals(NVGlobal.h(), SharkPushService.a().token);
            assertEquals(10000, tunnel.getStatus());
            assertNull(tunnel.racingTaskRef.get());

            // Calling a() on the live connection drops the status to -10000 and clears
            // connectionRef.
            tunnel.connectionRef.get().a();
            assertEquals(-10000, tunnel.getStatus());
            assertNull(tunnel.connectionRef.get());
        }
    }

    @Test
    public void switchOffClosesConnectionAfterDelayUnlessSwitchedBackOn() {
        SharkPushTunnel tunnel = new SharkPushTunnel(RuntimeEnvironment.getApplication());
        SharkPushTunnelConnection connection = new SharkPushTunnelConnection(tunnel, new InetSocketAddress(InetAddress.getLoopbackAddress(), 1));
        tunnel.connectionRef.set(connection);

        tunnel.a(true);
        tunnel.a(false);
        // Runs main-looper tasks due within the soft-close delay: after a(true) then a(false) the
        // connection survives, while a later lone a(true) clears it and sets -10000.
        ShadowLooper.idleMainLooper(tunnel.getSoftCloseDelay(), TimeUnit.MILLISECONDS);
        assertSame(connection, tunnel.connectionRef.get());

        tunnel.a(true);
        ShadowLooper.idleMainLooper(tunnel.getSoftCloseDelay(), TimeUnit.MILLISECONDS);
        assertNull(tunnel.connectionRef.get());
        assertEquals(-10000, tunnel.getStatus());
    }

    @Test
    public void noServerLeavesTunnelUnconnectedAndReadyToRetry() throws Exception {
        SharkPushTunnel tunnel = new SharkPushTunnel(RuntimeEnvironment.getApplication());
        // With the server list empty, checkConnection leaves nothing connected or racing and
        // connecting false.
        tunnel.checkConnection();
        assertNull(tunnel.connectionRef.get());
        assertNull(tunnel.racingTaskRef.get());
        assertEquals(false, tunnel.connecting.get());
    }
}
