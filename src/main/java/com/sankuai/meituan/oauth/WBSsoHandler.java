/*
 * Weibo SSO handler whose constructor stores the caller's auth listener in the inherited
 * authListener field, unless a hot-patch redirect takes over construction.
 */
package com.sankuai.meituan.oauth;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WBSsoHandler extends SsoHandler {
    /**
     * Static, so shared by every instance; it stays null unless assigned, and then PatchProxy
     * decides whether it replaces the constructor.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public WBSsoHandler(Activity activity, WbAuthListener wbAuthListener) {
        super(activity);
        Object[] args = {activity, wbAuthListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Hot-patch hook: a loaded patch may replace this constructor body
        if (PatchProxy.isSupport(args, this, redirect, false, "811ee1cc345a0811a10a8eb097ff1822", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "811ee1cc345a0811a10a8eb097ff1822");
            // Returning here skips the listener assignment below.
            return;
        }
        // This runs only after super(activity), so the listener is set on the fully built base
        // handler.
        this.authListener = wbAuthListener;
    }
}
