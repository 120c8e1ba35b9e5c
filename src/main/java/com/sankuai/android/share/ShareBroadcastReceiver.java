/*
 * Receives a one-shot local broadcast carrying a message and shows it as a snackbar on the
 * activity held by a weak reference. On its first delivery to a live activity, the receiver
 * unregisters itself from LocalBroadcastManager before checking the intent. Later broadcasts are
 * therefore ignored, even if this one carried no message.
 */
package com.sankuai.android.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.util.CommonUtil;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

public class ShareBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    public WeakReference<Activity> activityRef;

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] args = {context, intent};
        // A patch hook can take over the whole call; when it reports support, the normal body is
        // skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e91e18c6c16b63ad86363205f6970730", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e91e18c6c16b63ad86363205f6970730");
            return;
        }
        Activity activity = activityRef.get();
        // A cleared reference or a finishing activity returns early without unregistering, so the
        // receiver stays registered.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        if (intent == null) {
            return;
        }
        String message = "";

        if (intent.hasExtra("message")) {
            message = intent.getStringExtra("message");
        }
        boolean showOnBottom = false;
        if (intent.hasExtra("showBottom")) {
            showOnBottom = intent.getBooleanExtra("showBottom", false);
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Bottom placement centres the snackbar horizontally with a 50dp bottom margin; otherwise
        // it is fully centred with no margin.
        new SnackbarBuilder(activity, message, -1)
                .setGravity(showOnBottom ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER)
                .setMargins(0, 0, 0, showOnBottom ? CommonUtil.dp2px(activity, 50.0F) : 0)
                .show();
    }
}
