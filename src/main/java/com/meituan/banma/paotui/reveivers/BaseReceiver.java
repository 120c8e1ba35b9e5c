/*
 * Receives broadcasts and passes each one's context and intent to ReceiverHandlerFactory.dispatch,
 * with no filtering here.
 */
package com.meituan.banma.paotui.reveivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.banma.paotui.reveivers.receiverhandler.ReceiverHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BaseReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the dispatch below is skipped and
        // PatchProxy.accessDispatch handles the call instead.
        if (PatchProxy.isSupport(objArr, this, redirect, 3592739)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3592739);
        } else {
            ReceiverHandlerFactory.dispatch(context, intent);
        }
    }
}
