/*
 * Sets up the Picasso environment for a context. Any exception from PicassoManager is caught and
 * logged, so a failed setup does not stop the caller.
 */
package com.meituan.banma.paotui.picasso;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.picasso.PicassoManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoInit {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initPicasso(@NonNull Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "29c05c9ca257ce419088e40aabfbc77c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "29c05c9ca257ce419088e40aabfbc77c");
            return;
        }
        // Catching here means a failure leaves Picasso not set up, with only a log line to show
        // it; the error is not rethrown to the caller.
        try {
            PicassoManager.setPicassoEnvironment(context, 72, false);
        } catch (Exception e) {
            LogUtils.log("PicassoInit", "PicassoInit failed :" + e.getMessage());
        }
    }
}
