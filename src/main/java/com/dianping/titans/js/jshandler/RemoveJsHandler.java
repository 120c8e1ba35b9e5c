/*
 * Handles a bridge call that deletes the entry named by the "key" argument from the app-private
 * "jsbridge_storage" SharedPreferences, then answers the page through the callback.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RemoveJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When PatchProxy reports a replacement for this constructor, the call is handed to it;
     * otherwise there is nothing else to do.
     */
    public RemoveJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ada3a9ed85993e89f1860b2cdb1808a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ada3a9ed85993e89f1860b2cdb1808a", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7e68227413ed3619eebf2622bebb041", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7e68227413ed3619eebf2622bebb041", new Class[0], Void.TYPE);
            return;
        }
        // commit() writes synchronously, so the entry is already gone from storage when the
        // callback below fires.
        jsHost().getContext().getSharedPreferences("jsbridge_storage", Context.MODE_PRIVATE).edit().remove(jsBean().argsJson.optString("key")).commit();
        jsCallback();
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }
}
