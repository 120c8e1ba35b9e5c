/*
 * Receiver handler that opens the quick publish settings screen when its action arrives and logs
 * the event. Like the other classes here, each method first asks the runtime patch hook whether a
 * replacement exists.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;

import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.quick.ui.QuickPublishSettingsActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenQuickOrderSettingHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public OpenQuickOrderSettingHandler() {
        // The constructor has no body, so a patched version adds nothing that skipping would save.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5efaf57cc16fd34839b14177b9c6ec90", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5efaf57cc16fd34839b14177b9c6ec90", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.banma.paotui.reveivers.receiverhandler.BaseReceiverHandler
    public void handle(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "0e0d65abc2bf8f7820776548ac579e93", 4611686018427387904L, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "0e0d65abc2bf8f7820776548ac579e93", new Class[]{Context.class, Intent.class}, Void.TYPE);
            // Returning here lets an installed patch fully replace the body below.
            return;
        }
        // Uses the application context, not the context passed in, to start the screen.
        QuickPublishSettingsActivity.start(AppApplication.getAppContext());
        LogUtils.log("OpenQuickOrderSettingHandler", (Object) "onReceive OpenQuickOrderSetting");
    }
}
