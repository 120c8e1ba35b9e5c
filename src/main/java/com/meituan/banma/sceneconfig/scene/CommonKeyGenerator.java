/*
 * Builds storage keys by joining the scene and field names with an underscore; for example, order
 * plus timeout gives order_timeout. Names containing underscores can collide: a_b with c and a
 * with b_c both give a_b_c.
 */
package com.meituan.banma.sceneconfig.scene;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonKeyGenerator implements KeyGenerator {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public String generateKey(@NonNull String sceneName, @NonNull String fieldName) {
        Object[] args = {sceneName, fieldName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 6291440)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 6291440);
        }
        return sceneName + "_" + fieldName;
    }
}
