/*
 * Handles the JS logout call: when a bridge is registered, it clears all WebView cookies and then
 * asks the bridge to log out, passing itself as the handler. With no bridge, exec does nothing and
 * reports the API as unsupported.
 */
package com.dianping.titansadapter.js;

import android.os.Build;
import android.webkit.CookieManager;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * Logout Handler实现
 */

public class LogoutJsHandler extends DelegatedJsHandler<JSONObject, TTResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogoutJsHandler.changeQuickRedirect;
        // A registered patch redirect replaces the whole body; otherwise the bridge check below
        // runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ed3213c9b03e3cfa08be63a88569e294", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ed3213c9b03e3cfa08be63a88569e294");
        } else if (BridgeManager.getBridge() != null) {
            // 清除用户的cookies
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are cleared before bridge.logout is called; on API 21 and later the removals
            // are asynchronous with null callbacks, so they may finish after this method returns,
            // while older versions use the synchronous calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeAllCookies(null);
                cookieManager.removeSessionCookies(null);
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
            }
            // 发出logout通知
            BridgeManager.getBridge().logout(this);
        }
    }

    @Override
    public boolean isApiSupported() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogoutJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ba2f20cc910117e9d136ebb2efa8c93e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ba2f20cc910117e9d136ebb2efa8c93e");
        }
        return BridgeManager.getBridge() != null;
    }

    @Override
    public int jsHandlerType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = LogoutJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f9bf26036f61d14dc57bc6990d9f5f1f", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f9bf26036f61d14dc57bc6990d9f5f1f");
        }
        // Returns 1 only when a bridge exists and reports capability 16 as supported; in every
        // other case it falls back to the base class value.
        if (BridgeManager.getBridge() != null) {
            if (BridgeManager.getBridge().isSupported(16)) {
                return 1;
            }
            return super.jsHandlerType();
        } else {
            return super.jsHandlerType();
        }
    }
}
