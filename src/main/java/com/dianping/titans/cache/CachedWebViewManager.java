/*
 * Holds the static state shared by cached web views. A URL queue, guarded by a lock, is drained
 * through popCachedUrl, and a single managed web view is detached from the window manager and
 * forgotten by removeWebView. The window manager is fetched from the first context passed in and
 * reused afterwards.
 */
package com.dianping.titans.cache;

import android.content.Context;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class CachedWebViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static WindowManager windowManager;
    private static CachedWebView webView;
    private static LinkedList<String> urlQueue = new LinkedList<String>();
    private static Object lock = new Object();

    public static void removeWebView(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 914)) {
            PatchProxy.accessDispatchVoid(new Object[]{context}, null, changeQuickRedirect, true, 914);
        } else if (webView != null) {
            WindowManager windowManager = getWindowManager(context);
            // The view is detached before the field is cleared, so a second call finds null and
            // does nothing.
            windowManager.removeView(webView);
            webView = null;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 915)) {
            return (WindowManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 915);
        } else {
            if (windowManager == null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            return windowManager;
        }
    }

    public static String popCachedUrl() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 917)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 917);
        } else {
            synchronized (lock) {
                // Returns the head of the queue, or null when it is empty; callers treat null like
                // an empty string through TextUtils.isEmpty.
                if (urlQueue != null && urlQueue.size() != 0)
                    return urlQueue.pop();
            }
            return null;
        }
    }
}
