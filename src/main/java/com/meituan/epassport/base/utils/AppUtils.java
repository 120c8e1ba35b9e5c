/*
 * Opens the phone dialer with a number filled in and turns launch failures into a toast instead of
 * an exception.
 */
package com.meituan.epassport.base.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppUtils {
    /** 编译时插桩要求 */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "AppUtils";

    public static void dialPhone(Context context, String phoneNumber) {
        /** 编译时插桩要求 */
        if (PatchProxy.isSupport(new Object[] {context, phoneNumber}, null, changeQuickRedirect, 5793491)) {
            PatchProxy.accessDispatch(new Object[] {context, phoneNumber}, null, changeQuickRedirect, 5793491);
            return;
        }
        // A null context returns silently, since both the launch and the error toasts need it.
        if (context == null) {
            return;
        }
        try {
            // ACTION_DIAL only shows the dialer with the number; the user still has to place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            HijackActivityApi.startActivity(context, intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Can't find android.intent.action.DIAL");
            ToastUtil.showToast(context, context.getString(R.string.epassport_not_dial));
        } catch (Throwable e) {
            Log.e(TAG, e.toString());
            ToastUtil.showToast(context, context.getString(R.string.epassport_unknown_error));
        }
    }
}
