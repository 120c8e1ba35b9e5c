/*
 * Forwards the JS pay call to the registered bridge with the parsed PayTitans arguments and this
 * handler, so the bridge can report the TTPay result; with no bridge, exec does nothing.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTPay;
import com.dianping.titansmodel.apimodel.PayTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 支付JS API处理
 */

public class PayJsHandler extends DelegatedJsHandler<PayTitans, TTPay> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayJsHandler.changeQuickRedirect;
        // A registered patch redirect replaces the whole body; otherwise the bridge check below
        // runs.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "101b1d8e14b1aca2705305285e161301", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "101b1d8e14b1aca2705305285e161301");
        } else if (BridgeManager.getBridge() != null) {
            // args() supplies the PayTitans parsed for this call; the bridge gets this handler as
            // its callback target.
            BridgeManager.getBridge().pay(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6047f62ec0b9aba266cba78870399997", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6047f62ec0b9aba266cba78870399997");
        }
        return BridgeManager.getBridge() != null;
    }

    @Override
    public int jsHandlerType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PayJsHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ac5855604df9a587bb9620211982851", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ac5855604df9a587bb9620211982851");
        }
        // Returns 1 only when a bridge exists and reports capability 17; otherwise it returns a
        // fixed 2 rather than the base class value that LogoutJsHandler falls back to.
        if (BridgeManager.getBridge() != null) {
            if (BridgeManager.getBridge().isSupported(17)) {
                return 1;
            }
            return 2;
        } else {
            return 2;
        }
    }
}
