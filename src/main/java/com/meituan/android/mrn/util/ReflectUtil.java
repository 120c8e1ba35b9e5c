package com.meituan.android.mrn.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;

public class ReflectUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Writes a field declared directly on clz, private ones included; inherited fields are not
     * found. Pass a null target for a static field.
     */
    public static void setField(
            Class<?> clz, Object target, String fieldName, Object fieldValue)
            throws Exception {
        if (PatchProxy.isSupport(new Object[]{clz, target, fieldName, fieldValue}, null, changeQuickRedirect, true, "17ffa1a4d243f340ca382f7ab8d95b34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{clz, target, fieldName, fieldValue}, null, changeQuickRedirect, true, "17ffa1a4d243f340ca382f7ab8d95b34");
            return;
        }
        // clz falls back to target's runtime class; if both are null, getDeclaredField throws
        // NullPointerException.
        if (target != null && clz == null) {
            clz = target.getClass();
        }

        Field field = clz.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(target, fieldValue);
    }
}
