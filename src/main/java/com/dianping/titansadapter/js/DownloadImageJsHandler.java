/*
 * Sends a JavaScript bridge call to the BridgeManager instance returned by BridgeManager.a(),
 * handing over args() and this handler. Every method first checks PatchProxy for a replacement.
 * Support and handler type are both decided by whether that manager is present. With no manager,
 * exec does nothing and the API reports itself unsupported.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.apimodel.DownloadImageTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DownloadImageJsHandler extends DelegatedJsHandler<DownloadImageTitans, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = DownloadImageJsHandler.changeQuickRedirect;
            // If PatchProxy has a replacement for exec, it runs instead and the forwarding below
            // never happens.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2f2a50458291fcdecb5a07634d55f6f8");
                return;
            }
            // A null manager makes exec return without forwarding, matching the false answer from
            // isApiSupported.
            if (BridgeManager.a() != null) {
                BridgeManager bridgeManager = BridgeManager.a();
                bridgeManager.a(args(), this);
            }
        }

        @Override
        public boolean isApiSupported() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = DownloadImageJsHandler.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "033b805e56a4c2686e729a0f33969f9a");
            }
            // Support is decided only by whether the manager exists, not by any check on the
            // arguments.
            if (BridgeManager.a() != null) {
                return true;
            }
            return false;
        }

        @Override
        public int jsHandlerType() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = DownloadImageJsHandler.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9031daf5911f0f2722eef43b50ffe576");
            }
            // This differs from the bind handler only in the value passed to b: 10 here rather
            // than 7. A false result, or a missing manager, returns the parent's type.
            if (BridgeManager.a() != null && BridgeManager.a().b(10)) {
                return 1;
            }
            return super.jsHandlerType();

    }
}
