/*
 * Turns a broadcast into a bus event: handle ignores the intent's contents and posts a new
 * OpenCityListViewEvent on the shared BusProvider bus for its subscribers.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.bus.event.LocationEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OpenCityViewHandler extends BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        // When PatchProxy reports a redirect through changeQuickRedirect, the call is forwarded to
        // accessDispatch and the bus post is skipped.
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 1000209)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 1000209);
            return;
        }
        BusProvider.getInstance().post(new LocationEvent.OpenCityListViewEvent());
    }
}
