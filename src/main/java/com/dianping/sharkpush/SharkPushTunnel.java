/*
 * Keeps a single current push tunnel connection in connectionRef, starting a connection race when
 * none exists and closing it after a delay when the switch listener is called with true.
 * checkConnection builds a racing task from the server list and holds it in racingTaskRef, with
 * the connecting flag set, until the listener reports a winner, a failure or completion. The
 * winner replaces the previous connection. Soft close is a delayed runnable on a main-thread
 * Handler, tracked in softCloseRef so a call with false can cancel it. Messages from the current
 * connection are translated and posted to RxBus, and status keeps the last connect or disconnect
 * code.
 */
package com.dianping.sharkpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.dianping.nvnetwork.debug.NVDebugEvent;
import com.dianping.nvnetwork.debug.NVDebugEventCode;
import com.dianping.nvnetwork.tunnel.FetchIPListManager;
import com.dianping.nvnetwork.tunnel2.BaseTunnelConnection;
import com.dianping.nvnetwork.tunnel2.ConnectRacingTask;
import com.dianping.nvnetwork.util.Log;
import com.dianping.nvnetwork.util.NetworkInfoHelper;
import com.dianping.nvnetwork.util.RxBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.SocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SharkPushTunnel implements NVGlobalConfig.TunnelSwitchChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The live connection, replaced by each race winner and cleared by removeConnection only when
     * the caller passes that exact connection.
     */
    public AtomicReference<SharkPushTunnelConnection> connectionRef;
    /**
     * Non-null while a racing task is in flight; checkConnection claims it with compareAndSet so a
     * concurrent caller cannot start a second race, and the listener's completion or failure
     * callback clears it.
     */
    public AtomicReference<MyConnectRacingTask> racingTaskRef;
    /**
     * Set just before the race starts and reset together with racingTaskRef; checkConnection backs
     * out if it is still set after claiming the task slot.
     */
    public AtomicBoolean connecting;
    /**
     * Last translated connect or disconnect code from onTunnelMessage; stays 0 until one arrives,
     * and is a plain int with no synchronization.
     */
    public int status;
    /**
     * Single worker thread for NIOBlockConnectingTask's blocking dial loop, so a second loop would
     * wait behind the first.
     */
    public ExecutorService executor;
    /**
     * Bound to the main looper, so soft-close runnables run on the main thread.
     */
    public Handler handler;
    /**
     * Pending soft-close runnable, or null; cancel and the runnable itself both clear it with
     * compareAndSet, so only one side acts.
     */
    public AtomicReference<Runnable> softCloseRef;
    public FetchIPListManager fetchIPListManager;
    public Context context;

    /**
     * All shared references start empty; nothing connects until checkConnection is called.
     */
    public SharkPushTunnel(Context context) {
        this.context = context;
        connectionRef = new AtomicReference<>();
        racingTaskRef = new AtomicReference<>();
        connecting = new AtomicBoolean();
        softCloseRef = new AtomicReference<>();
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler(Looper.getMainLooper());
        fetchIPListManager = new FetchIPListManager(context);
    }

    public void checkConnection() {
        // When PatchProxy.isSupport reports a patch for this method, the call goes to
        // accessDispatch and the body below is skipped; most methods here begin with the same
        // guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7dc0820c9911ab8f467677fbe4fd9e43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7dc0820c9911ab8f467677fbe4fd9e43");
            return;
        }
        // The gates are checked in order and each returns after a log without touching any state,
        // so a refused check leaves connectionRef and racingTaskRef as they were; this first gate
        // trips when x() is true, when m() is 10000, or when m() is 10002 and A() is false.
        if (NVGlobalConfig.X().x() || NVGlobal.m() == 10000 || (NVGlobal.m() == 10002 && !NVGlobalConfig.X().A())) {
            PushUtils.w("Sharkpush Tunnel", "checkConnection false:: force close");
            return;
        } else if ( !NVGlobalConfig.X().L()) {
            PushUtils.w("Sharkpush Tunnel", "checkConnection false:: not use nio");
            return;
        } else if ( !isNetworkAvailable()) {
            PushUtils.w("Sharkpush Tunnel", "checkConnection false :: checkConnection false");
            return;
        } else {
            // A race starts only when there is neither a live connection nor a task in flight; an
            // existing connection is not re-checked here.
            if (connectionRef.get() == null && racingTaskRef.get() == null) {
                FetchIPListManager.IPServersModel ipServersModel = fetchIPListManager.a();
                final MyConnectRacingTask task;
                // A server model whose b equals 3 gets the queued variant that dials from a worker
                // loop; any other value uses the base racing task.
                if(ipServersModel.b == 3) {
                    task = new NIOBlockConnectingTask(ipServersModel);
                }
                else {
                    task = new MyConnectRacingTask(ipServersModel);
                }
                // Two callers can both pass the null checks above; only the one whose
                // compareAndSet wins goes on, and the other returns leaving its task unused.
                if ( !racingTaskRef.compareAndSet(null, task)) {
                    return;
                }
                // If the flag is still set, release the slot claimed just above, only if it still
                // holds this task, and give up this round.
                if (connecting.get()) {
                    racingTaskRef.compareAndSet(task, null);
                    return;
                }

                PushUtils.w("Sharkpush Tunnel", "checkConnection start");
                connecting.set(true);
                task.a(new ConnectRacingTask.RacingConnectListener<SharkPushTunnelConnection>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void a(SharkPushTunnelConnection winner, int flag) {
                        if (PatchProxy.isSupport(new Object[]{winner, new Integer(flag)}, this, changeQuickRedirect, false, "62d1cca3c676b76434d0c02420f3a66a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{winner, new Integer(flag)}, this, changeQuickRedirect, false, "62d1cca3c676b76434d0c02420f3a66a");
                            return;
                        }
                        PushUtils.w("Sharkpush Tunnel", "connected to " + winner.p());
                        // Swap first, then close the previous connection, so connectionRef never
                        // points at the connection being closed; with no prior connection the
                        // close is skipped.
                        SharkPushTunnelConnection lastConnection = connectionRef.getAndSet(winner);
                        if (lastConnection != null) {
                            lastConnection.a();
                        }
                        winner.h();
                        NVDebugEvent.a(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, winner.p());
                    }

                    @Override
                    public void a(int i) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "f4bb1d72a0246ab025ac7efd93a730f5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "f4bb1d72a0246ab025ac7efd93a730f5");
                            return;
                        }
                        Log.a("shark push racing connect complete.");
                        // Completion and failure both reset the task slot and the flag, which lets
                        // the next checkConnection start a new race.
                        racingTaskRef.set(null);
                        connecting.set(false);
                    }

                    @Override
                    public void a(Object flag) {
                        if (PatchProxy.isSupport(new Object[]{flag}, this, changeQuickRedirect, false, "0629e6265d006b0939c9112aad42c764", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{flag}, this, changeQuickRedirect, false, "0629e6265d006b0939c9112aad42c764");
                            return;
                        }
                        PushUtils.w("Sharkpush Tunnel", "shark push racing connect failed:" + flag);
                        racingTaskRef.set(null);
                        connecting.set(false);
                    }
                });
            }
        }
    }

    private void scheduleSoftClose() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb340eac77a013d60144e54c8fceb59f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb340eac77a013d60144e54c8fceb59f");
            return;
        }
        // Scheduling is skipped when a close is already pending or there is no connection to
        // close.
        if (softCloseRef.get() == null && connectionRef.get() != null) {
            Runnable softCloseTask = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed53ab97b18bfc70743dc8651b629dc0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed53ab97b18bfc70743dc8651b629dc0");
                        return;
                    }
                    // The runnable clears its own slot before acting; if a(false) has already
                    // cleared it, the compareAndSet fails and the connection is kept. It closes
                    // whatever connection is current when it runs, not the one present when it was
                    // scheduled.
                    if (softCloseRef.compareAndSet(this, null)) {
                        Log.b("start soft close sharkpush connection.");
                        SharkPushTunnelConnection con = connectionRef.get();
                        if (con != null) {
                            con.a();
                        }
                    }
                }
            };
            // Only the caller that installs its runnable posts it, so two concurrent calls cannot
            // queue two closes.
            if (softCloseRef.compareAndSet(null, softCloseTask)) {
                SharkPushTunnel.this.postDelayed(softCloseTask, getSoftCloseDelay());
            }
        }
    }

    public int getSoftCloseDelay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61a37c8ae8d383bd11255076ddb15f7e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61a37c8ae8d383bd11255076ddb15f7e")).intValue();
        }
        // Handler.postDelayed reads this value as milliseconds.
        return NVGlobalConfig.X().q();
    }

    public void postDelayed(Runnable runnable, long offset) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(offset)}, this, changeQuickRedirect, false, "064da05c1d2955a4cb19dd8a8608d7f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(offset)}, this, changeQuickRedirect, false, "064da05c1d2955a4cb19dd8a8608d7f1");
        } else {
            handler.postDelayed(runnable, offset);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "6793e3059b460211456c3ed5ec80943b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "6793e3059b460211456c3ed5ec80943b");
            return;
        }
        handler.removeCallbacks(runnable);
    }

    private boolean isNetworkAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d243f712e16157be7a1e356a731e29b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d243f712e16157be7a1e356a731e29b")).booleanValue();
        }
        return NetworkInfoHelper.a(context);
    }

    public void removeConnection(SharkPushTunnelConnection connection) {
        if (PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, false, "fd11a254b7c4f9a76365089c90cc68ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, false, "fd11a254b7c4f9a76365089c90cc68ce");
            return;
        }
        // Clears only when the given connection is still current, so a stale connection closing
        // late cannot drop a newer winner; the debug event with null fires only on that actual
        // change.
        if (this.connectionRef.compareAndSet(connection, null)) {
            NVDebugEvent.a(NVDebugEventCode.NV_SHARK_PUSH_DEBUG_EVENT_CODE_TUNNEL_STATUS_CHANGE, null);
        }
    }

    @Override
    public void a(boolean status) {
        if (PatchProxy.isSupport(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1f2627b0863add2db499da871c7a7b38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(status ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1f2627b0863add2db499da871c7a7b38");
            return;
        }
        // true arms the delayed soft close; false cancels it and starts a connection if none
        // exists.
        if (status) {
            scheduleSoftClose();
        } else {
            // cancel a pending soft close, then make sure a connection exists
            Runnable runnable = softCloseRef.get();
            // The compareAndSet covers the runnable clearing its slot itself between the get and
            // here; in that case the callback is not removed.
            if (runnable != null && softCloseRef.compareAndSet(runnable, null)) {
                removeCallbacks(runnable);
            }
            checkConnection();
        }
    }

    public int getStatus() {
        return status;
    }

    public void onTunnelMessage(SharkPushTunnelConnection connection, Message message) {
        if (PatchProxy.isSupport(new Object[]{connection, message}, this, changeQuickRedirect, false, "1d177ea9ad62501127f28c4405536d1c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, message}, this, changeQuickRedirect, false, "1d177ea9ad62501127f28c4405536d1c");
            return;
        }
        // Messages from any connection other than the current one are dropped.
        if (connection == connectionRef.get()) {
            // Each message is copied into a fresh Message tagged with arg1 13579; codes 1 and 2
            // also update status, code 4 carries the payload in obj, and any other code is posted
            // with what left at 0 and no obj. Example: an incoming what of 2 posts what -10000 and
            // sets status to -10000.
            Message msg = new Message();
            msg.arg1 = 13579;
            if (message.what == 1) {
                msg.what = 10000;
                status = msg.what;
                Log.b("sharkpush", "tunnel->tunnel connected.");
            } else if (message.what == 2) {
                msg.what = -10000;
                status = msg.what;
                Log.b("sharkpush", "tunnel->tunnel disconnected.");
            } else if (message.what == 4) {//receive push message
                msg.what = 151;
                msg.obj = message.obj;
            }
            RxBus.a().a(msg);
        }
    }

    /**
     * Base race for the push tunnel: each dialed address becomes a SharkPushTunnelConnection bound
     * to this tunnel, so its messages and removal come back through onTunnelMessage and
     * removeConnection.
     */
    private class MyConnectRacingTask extends ConnectRacingTask<SharkPushTunnelConnection> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int b() {
            // The queued variant passes this value as the first argument when it starts each
            // connection.
            return 5000;
        }

        public SharkPushTunnelConnection createConnection(SocketAddress address) {
            if (PatchProxy.isSupport(new Object[]{address}, this, changeQuickRedirect, false, "b79968d2982f7805aa36a82972a22662", 4611686018427387904L)) {
                return (SharkPushTunnelConnection) PatchProxy.accessDispatch(new Object[]{address}, this, changeQuickRedirect, false, "b79968d2982f7805aa36a82972a22662");
            }
            return new SharkPushTunnelConnection(SharkPushTunnel.this, address);
        }

        @Override
        public BaseTunnelConnection a(SocketAddress socketAddress) {
            return createConnection(socketAddress);
        }

        public MyConnectRacingTask(FetchIPListManager.IPServersModel ipServersModel) {
            super(ipServersModel);
            if (PatchProxy.isSupport(new Object[]{SharkPushTunnel.this, ipServersModel}, this, changeQuickRedirect, false, "e6a2d00820f0cabf473fe93bc6c5844d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{SharkPushTunnel.this, ipServersModel}, this, changeQuickRedirect, false, "e6a2d00820f0cabf473fe93bc6c5844d");
                return;
            }
        }
    }

    /**
     * Dials addresses from a queue on the tunnel's executor in batches spaced one second apart,
     * rather than starting them together.
     */
    private class NIOBlockConnectingTask extends MyConnectRacingTask {
        public LinkedBlockingQueue<SharkPushTunnelConnection> connectionQueue;

        public static ChangeQuickRedirect changeQuickRedirect;

        public NIOBlockConnectingTask(FetchIPListManager.IPServersModel ipServersModel) {
            super(ipServersModel);
            if (PatchProxy.isSupport(new Object[]{SharkPushTunnel.this, ipServersModel}, this, changeQuickRedirect, false, "24c8d4ab8a300bfdce74602d9c0466db", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{SharkPushTunnel.this, ipServersModel}, this, changeQuickRedirect, false, "24c8d4ab8a300bfdce74602d9c0466db");
                return;
            }
            // One connection object is built per address up front, in the model's order, and the
            // worker loop takes them from the head.
            connectionQueue = new LinkedBlockingQueue<>();
            for(SocketAddress address :ipServersModel.a) {
                connectionQueue.add(createConnection(address));
            }
        }

        @Override
        public synchronized void a(ConnectRacingTask.RacingConnectListener<SharkPushTunnelConnection> racingConnectListener) {
            if (PatchProxy.isSupport(new Object[]{racingConnectListener}, this, changeQuickRedirect, false, "26eb9b873030d995344f8e0241a1b2f9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{racingConnectListener}, this, changeQuickRedirect, false, "26eb9b873030d995344f8e0241a1b2f9");
                return;
            }
            // Returns at once when a() is true, without storing the listener.
            if(a()) {
                return;
            }
            // Only when the counter from c() is zero, which this loop increments per started
            // connection, are the listener stored, the start time recorded and the loop submitted;
            // otherwise the call goes straight to a(true).
            if(c().get() == 0) {
                this.d = racingConnectListener;
                h = System.currentTimeMillis();
                executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "10101c93fbb2b22446664721d1053e7c", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "10101c93fbb2b22446664721d1053e7c");
                            return;
                        }
                        // The outer loop ends when e() equals g or the queue is empty; the inner
                        // loop dials while d() is at most g and stops early when poll finds the
                        // queue empty.
                        while(e() != g && !connectionQueue.isEmpty()) {
                            while(d() <= g) {
                                SharkPushTunnelConnection connection = connectionQueue.poll();
                                if(connection == null) {
                                    break;
                                }
                                PushUtils.w("Sharkpush Tunnel", "start connect to : " + connection.o());
                                c().incrementAndGet();
                                // Each connection reports back to this task, so a success lands in
                                // the synchronized a(connection, flag) override below.
                                connection.a(b(), NIOBlockConnectingTask.this);
                                a(connection);
                            }
                            try {
                                // Waits one second between batches; an interrupt is only printed
                                // and the loop continues.
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            a(true);
        }

        @Override
        public synchronized void a(SharkPushTunnelConnection success, int flag) {
            if (PatchProxy.isSupport(new Object[]{success, new Integer(flag)}, this, changeQuickRedirect, false, "192d9f19799db2685a8622371be8a736", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{success, new Integer(flag)}, this, changeQuickRedirect, false, "192d9f19799db2685a8622371be8a736");
                return;
            }
            super.a(success, flag);
            // Once e() equals g the remaining queued connections are discarded, so the worker loop
            // dials nothing more and exits at its next outer check.
            if(e() == g) {
                connectionQueue.clear();
            }
            PushUtils.w("Sharkpush Tunnel", "connect success : " + success.p());
        }
    }
}
