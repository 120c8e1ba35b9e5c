/*
 * Routes activity results to one-shot handlers keyed by request code. Callers take a code from
 * generateRequestCode and pair it with a handler through registerHandler. dispatchResult then
 * calls that handler once and removes it. Results whose code has no handler are ignored. The
 * counter and the handler map are shared by every caller through the single instance.
 */
package com.meituan.banma.paotui.mrn.proxy;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ResultProxyManager {

    public static volatile ResultProxyManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ResultProxyManager getInstance() {
        // When PatchProxy reports a redirect for this method id, the redirected result is returned
        // and the body below is skipped; every method in these files opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10725036)) {
            return (ResultProxyManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10725036);
        }
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance, and the second check inside the lock stops two racing threads from
        // each creating one.
        if (instance == null) {
            synchronized (ResultProxyManager.class) {
                if (instance == null) {
                    instance = new ResultProxyManager();
                }
            }
        }
        return instance;
    }


    /**
     * Backs generateRequestCode; it starts at 0, so the first code handed out is 1.
     */
    public AtomicInteger requestCode;
    
    /**
     * One handler per code: a second registerHandler with the same code replaces the first.
     */
    @SuppressLint("UseSparseArrays")
    public HashMap<Integer, ActivityResultHandler> handlers;

    public ResultProxyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 284203)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 284203);
            return;
        }
        requestCode = new AtomicInteger();
        handlers = new HashMap<>();
    }

    public void registerHandler(int requestCode, ActivityResultHandler handler) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), handler}, this, changeQuickRedirect, 11887513)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), handler}, this, changeQuickRedirect, 11887513);
        } else {
            handlers.put(requestCode, handler);
        }
    }

    public void unregisterHandler(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 1089584)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, 1089584);
        } else {
            // Removing a code that has no handler does nothing, so a caller can drop its handler
            // before or after any result arrives.
            handlers.remove(requestCode);
        }
    }

    public void dispatchResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 5433195)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, 5433195);
            return;
        }
        ActivityResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return;
        }
        handler.onActivityResult(requestCode, resultCode, data);
        // Removal happens only after onActivityResult returns, so each handler runs at most once
        // per registration; if it throws, the entry stays in the map.
        handlers.remove(requestCode);
    }

    public int generateRequestCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4129347)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4129347);
        }
        // incrementAndGet gives each call a distinct value even across threads: 1, 2, 3 and so on.
        return requestCode.incrementAndGet();
    }

}
