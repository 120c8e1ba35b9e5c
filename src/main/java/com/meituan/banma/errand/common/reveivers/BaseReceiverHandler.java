/*
 * ReceiverHandlerManager builds a new subclass instance through its no-argument constructor for
 * each matching broadcast, then calls handleReceive.
 */
package com.meituan.banma.errand.common.reveivers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handleReceive(@NonNull Context context, @NonNull Intent intent);
}
