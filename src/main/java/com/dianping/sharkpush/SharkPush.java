/*
 * Static entry point for shark push, whose state lives in static fields shared by every caller and
 * thread. getChannelId picks its id source from NVGlobalConfig.X().L(): the tunnel's status when
 * that flag is false, NVGlobal.f() otherwise. push hands the string to
 * SharkPushService.a().a(data) only when ProcessUtils.a(NVGlobal.b()) is true.
 */
package com.dianping.sharkpush;

import com.dianping.networklog.ProcessUtils;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.nvnetwork.NVGlobalConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 支持shark 消息push
 */
public class SharkPush {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean enabled;
    /**
     * Initialised to true; being atomic, it can be read and changed from any thread without
     * locking.
     */
    public static AtomicBoolean connected = new AtomicBoolean(true);
    /**
     * Copy-on-write lets readers iterate while other threads add or remove entries, at the cost of
     * copying the array on each change.
     */
    public static CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile so a tunnel assigned on one thread is seen by getChannelId on another.
     */
    public static volatile SharkPushTunnel tunnel;
    /**
     * Concurrent map keyed by an int, each entry holding a list of requests; writes from several
     * threads need no outside lock.
     */
    public static ConcurrentHashMap<Integer, List<SharkPushRequest>> pendingRequests = new ConcurrentHashMap<>();

    public static int getChannelId() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SharkPush.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "283ee03c34e0cc335a618a5f513866bd",
                4611686018427387904L)) {
            // The patched result is unboxed to int, so a patch must return a non-null Integer or
            // this throws NullPointerException.
            return (Integer) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "283ee03c34e0cc335a618a5f513866bd");
        }
        // When L() is false the id comes from tunnel's status, which must already be assigned or
        // this throws NullPointerException.
        if (!NVGlobalConfig.X().L()) {
            return tunnel.getStatus();
        }
        return NVGlobal.f();
    }

    public static void push(String data) {
        Object[] os = {data};
        ChangeQuickRedirect changeQuickRedirect = SharkPush.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "b227bbb366c00597a3adbd85b7af2b19",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, true, "b227bbb366c00597a3adbd85b7af2b19");
            return;
        }
        // When this check is false the data is dropped silently, with no error, return value or
        // queueing.
        if (ProcessUtils.a(NVGlobal.b())) {
            SharkPushService.a().a(data);
        }
    }
}
