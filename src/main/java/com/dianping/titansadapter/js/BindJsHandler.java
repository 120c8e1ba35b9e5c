/*
 * Forwards a JavaScript bridge call to the shared BridgeManager instance from BridgeManager.a(),
 * passing the call's args() and this handler. The other two methods depend on that same instance
 * too: without it, exec does nothing, isApiSupported reports false, and jsHandlerType falls back
 * to the parent's value.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.apimodel.BindTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BindJsHandler extends DelegatedJsHandler<BindTitans, Object> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = BindJsHandler.changeQuickRedirect;
            // When PatchProxy reports a replacement for this method, the call is dispatched to it
            // and the body below is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "efa2a145652a9b396420bf2e05ab6d68", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "efa2a145652a9b396420bf2e05ab6d68");
                return;
            }
            // The manager is looked up again on each call, so a handler created before the manager
            // exists starts working once one is available.
            if (BridgeManager.a() != null) {
                BridgeManager bridgeManager = BridgeManager.a();
                bridgeManager.a(args(), this);
            }
        }

        @Override
        public boolean isApiSupported() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = BindJsHandler.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf11a4a76af70307c76aca4350cfbcb8", 4611686018427387904L)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf11a4a76af70307c76aca4350cfbcb8");
            }
            if (BridgeManager.a() != null) {
                return true;
            }
            return false;
        }

        @Override
        public int jsHandlerType() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = BindJsHandler.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cff1621fbe879c8c8976e398b01130e6", 4611686018427387904L)) {
                return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cff1621fbe879c8c8976e398b01130e6");
            }
            // The result is 1 only when a manager exists and its b check accepts 7; in every other
            // case the parent's type is returned.
            if (BridgeManager.a() != null && BridgeManager.a().b(7)) {
                return 1;
            }
            return super.jsHandlerType();

    }
}
