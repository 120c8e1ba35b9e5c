package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(@NonNull Context context, @NonNull Intent intent);
}
