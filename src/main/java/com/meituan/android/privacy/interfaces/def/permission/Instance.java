package com.meituan.android.privacy.interfaces.def.permission;

import android.content.Context;

import com.meituan.android.privacy.interfaces.PermissionGuard;

/**
 * Base of the guard's helpers: the context they work in and the guard they serve.
 */
public abstract class Instance {
    public final Context context;
    public final PermissionGuard guard;

    public Instance(Context context, PermissionGuard guard) {
        this.context = context;
        this.guard = guard;
    }
}
