/*
 * Handles a photo upload request from web content by handing its arguments and this handler to the
 * object returned by BridgeManager.a(). It does nothing when that object is null. Each method
 * yields to PatchProxy.accessDispatch whenever PatchProxy.isSupport reports a patch for it. No
 * activity result is handled here, so any outcome has to come back through the object that exec
 * hands off to.
 */
package com.dianping.titansadapter.js;

import com.dianping.titans.js.BridgeManager;
import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titansmodel.TTUploadPhoto;
import com.dianping.titansmodel.apimodel.UploadPhotoTitans;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadPhotoJsHandler extends DelegatedJsHandler<UploadPhotoTitans, TTUploadPhoto> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "ccbed2deccf28b2bb9ee0a64343b5be0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "ccbed2deccf28b2bb9ee0a64343b5be0");
        } else if (BridgeManager.a() != null) {
            BridgeManager.a().a(args(), this);
        }
    }

    @Override
    public boolean isApiSupported() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Support depends only on BridgeManager.a() being non-null, so this matches the condition
        // exec checks before handing off.
        return PatchProxy.isSupport(params, this, redirect, false, "c8ddc38aba14c086bac67366303c0b0d", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "c8ddc38aba14c086bac67366303c0b0d")).booleanValue() : BridgeManager.a() != null;
    }

    @Override
    public int jsHandlerType() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Gives type 1 only when BridgeManager.a() is non-null and b(22) is true; a null a() or a
        // false b(22) falls back to super.jsHandlerType().
        return PatchProxy.isSupport(params, this, redirect, false, "aeec5a4d74a7c4e69bc35bcb0b6d3f6a", 4611686018427387904L) ? ((Integer) PatchProxy.accessDispatch(params, this, redirect, false, "aeec5a4d74a7c4e69bc35bcb0b6d3f6a")).intValue() : (BridgeManager.a() == null || !BridgeManager.a().b(22)) ? super.jsHandlerType() : 1;
    }
}
