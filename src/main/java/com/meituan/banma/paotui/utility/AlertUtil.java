/*
 * Shows a short or long toast, and logs the exception's message instead of throwing when creating
 * or showing it fails.
 */
package com.meituan.banma.paotui.utility;

import android.content.Context;
import android.widget.Toast;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlertUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showToast(Context cxt, String msg, boolean isShort) {
        // The boolean goes into PatchProxy's argument array as a Byte of 1 or 0, while the
        // declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{cxt, msg, new Byte(isShort ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "773eb0c512315869eedc090fc62140e4", 4611686018427387904L, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cxt, msg, new Byte(isShort ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "773eb0c512315869eedc090fc62140e4", new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            // 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG, so isShort=false gives the long
            // duration.
            Toast.makeText(cxt, msg, isShort ? 0 : 1).show();
        } catch (Exception e) {
            LogUtils.log("AlertUtil", e.getMessage());
        }
    }
}
