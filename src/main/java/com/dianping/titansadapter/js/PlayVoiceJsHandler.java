/*
 * Forwards a bridge call that takes PlayVoiceTitans arguments and a TTResult result to
 * BridgeManager.a(). exec hands that object the call's args() and this handler when it is
 * non-null. isApiSupported reports whether it is non-null. jsHandlerType returns 1 when it is
 * non-null and its b(18) is true, and the superclass type otherwise.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTResult;
import com.dianping.titansmodel.apimodel.PlayVoiceTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PlayVoiceJsHandler extends DelegatedJsHandler<PlayVoiceTitans, TTResult>{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "348e3fc2d7bace8b9b7f59d2fc251e38");
        } else if (BridgeManager.a() != null) {
            BridgeManager.a().a(this.args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c", 4611686018427387904L) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21197f8e706093d00cd06aec00e1a19c") : BridgeManager.a() != null;
    }

    @Override
    public int jsHandlerType() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b", 4611686018427387904L) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41d845387391593928beb6519072673b") : BridgeManager.a() != null && BridgeManager.a().b(18) ? 1 : super.jsHandlerType();
    }
}
