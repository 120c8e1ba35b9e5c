/*
 * Shows a short toast, centred vertically, whose custom layout displays the given text. show is
 * the public entry point and catches BadTokenException from the inner method, so that failure
 * never reaches the caller.
 */
package com.meituan.epassport.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ToastUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static void showCustomToast(Context context, String text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, null, changeQuickRedirect, true, "b8b2c33a2b1c935f21e80f6ab8c0b0fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, text}, null, changeQuickRedirect, true, "b8b2c33a2b1c935f21e80f6ab8c0b0fd");
            return;
        }
        // A null context is simply ignored, and no toast appears.
        if (context == null) {
            return;
        }
        // Inflated without a parent, so the root's parent-dependent layout attributes are not
        // applied; the layout must hold a TextView with id text.
        View customToastView = LayoutInflater.from(context).inflate(R.layout.biz_toast_custom, null);
        TextView tv = (TextView) customToastView.findViewById(R.id.text);
        tv.setText(text);
        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(customToastView);
        toast.show();
    }

    public static void show(Context context, String text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, null, changeQuickRedirect, true, "822ce2df9f74f9f0d9ea29086c3da9bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, text}, null, changeQuickRedirect, true, "822ce2df9f74f9f0d9ea29086c3da9bb");
            return;
        }
        // BadTokenException is thrown when the toast window cannot be attached, and it is
        // swallowed here; any other exception still propagates to the caller.
        try {
            showCustomToast(context, text);
        } catch (WindowManager.BadTokenException e) {
            // Ignored: the toast could not be attached to a window
        }
    }
}
