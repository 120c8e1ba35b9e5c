/*
 * Wraps one socket connection for the push tunnel and reports its lifecycle to the owning
 * SharkPushTunnel through onTunnelMessage, using what 1 for connected, 2 for disconnected and 4
 * for push data. h() sends the connected message once and starts a task that reposts itself every
 * 30000 ms on the tunnel's handler. b() cancels that task, sends the disconnected message and then
 * detaches from the tunnel. Scheduling requests from the base class go to the same main-thread
 * handler.
 */
package com.dianping.sharkpush;

import android.os.Message;

import com.dianping.nvnetwork.tunnel.Encrypt.SecureProtocolData;
import com.dianping.nvnetwork.tunnel2.BaseTunnelConnection;
import com.dianping.nvnetwork.util.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.concurrent.atomic.AtomicReference;

public class SharkPushTunnelConnection extends BaseTunnelConnection {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SharkPushTunnel tunnel;
    /**
     * Holds the single 30-second task created in h(), so repeated h() calls do not start a second
     * one.
     */
    public AtomicReference<Runnable> reconnectTask;

    public SharkPushTunnelConnection(SharkPushTunnel tunnel, SocketAddress address) {
        super(address);
        if (PatchProxy.isSupport(new Object[]{tunnel, address}, this, changeQuickRedirect, false, "8792a7a9b70976ebd16890ff1f27fed5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tunnel, address}, this, changeQuickRedirect, false, "8792a7a9b70976ebd16890ff1f27fed5");
            return;
        }
        reconnectTask = new AtomicReference<Runnable>();
        this.tunnel = tunnel;
    }

    @Override
    public void a(final SecureProtocolData data) throws Exception {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "0089517aeb47d733291f21ac446fa7ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "0089517aeb47d733291f21ac446fa7ca");
            return;
        }
        super.a(data);
        // Only flag 151 frames are forwarded, as what 4 with the raw bytes, and the tunnel maps
        // them back to 151 on RxBus. Frames with any other flag are only logged.
        if (data.flag == 151) {
                Message msg = new Message();
                msg.what = 0x4;//push message
                msg.obj = data.array;
                tunnel.onTunnelMessage(this, msg);
        } else {
            Log.a("unsupported tunnel type " + data.flag);
        }
    }

    @Override
    public void h() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "860b4a91fe885fa8691e4260f7fa2977", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "860b4a91fe885fa8691e4260f7fa2977");
            return;
        }
        super.h();
        if (reconnectTask.get() == null) {
            Runnable runnable = new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22e0620667afe4892a2d2601fc07d8cd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22e0620667afe4892a2d2601fc07d8cd");
                        return;
                    }
                    // The next run is posted before the work, so the cycle continues even when
                    // a(30000) or d() fails and a() is called.
                    tunnel.postDelayed(this, 30000);
                    try {
                        if(a(30000)) {
                            try {
                                d();
                            } catch (Exception ex) {
                                a();
                            }
                        }
                    } catch (IOException e) {
                        a();
                    }
                }
            };
            // The connected message and the first post go only to the caller that installs the
            // runnable.
            if (reconnectTask.compareAndSet(null, runnable)) {
                Message msg = new Message();
                msg.what = 0x1;//connect msg
                tunnel.onTunnelMessage(this, msg);
                tunnel.postDelayed(runnable, 30000);
            }
        }
    }

    @Override
    public void b() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fb682fea25dbc351784f93cdb3e3713", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fb682fea25dbc351784f93cdb3e3713");
            return;
        }
        super.b();
        // The repeating task is removed from the handler, but the field still holds it.
        Runnable runnable = reconnectTask.get();
        if (runnable != null) {
            tunnel.removeCallbacks(runnable);
        }
        Message msg = new Message();
        // The disconnected message is sent before removeConnection. That way the tunnel still sees
        // this object as current and records status -10000.
        msg.what = 0x2;//disconnect msg
        tunnel.onTunnelMessage(this, msg);
        tunnel.removeConnection(this);
    }

    @Override
    public void a(Runnable runnable, long offset) {
        if (PatchProxy.isSupport(new Object[]{runnable, new Long(offset)}, this, changeQuickRedirect, false, "b479f756602fc791e4baafaf076f55c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable, new Long(offset)}, this, changeQuickRedirect, false, "b479f756602fc791e4baafaf076f55c7");
            return;
        }
        // Base-class delayed work runs on the tunnel's main-looper handler, alongside the
        // 30-second task and soft close.
        tunnel.postDelayed(runnable, offset);
    }

    @Override
    public void a(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "c14be11359cf132c22eb0504d5316dd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "c14be11359cf132c22eb0504d5316dd8");
            return;
        }
        tunnel.removeCallbacks(runnable);
    }
}
