// Stand-in for the privacy SDK's entry point: with no privacy service here, it hands out
// wrappers over the system services that the token asks for.
package com.meituan.android.privacy.interfaces;

import android.content.Context;

public class Privacy {
    public static MtContentResolver createContentResolver(Context context, String token) {
        return context == null ? null : new MtContentResolver(context.getContentResolver());
    }

    public static IPermissionGuard createPermissionGuard() {
        return new PermissionGuard();
    }
}
