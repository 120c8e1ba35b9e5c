/*
 * Listens for screen-on, screen-off and user-present broadcasts and forwards each to a single
 * ScreenStatusListener. The constructor stores the context and builds the filter, and
 * registerReceiver attaches the receiver to that context. setListener may be called before or
 * after registration because the receiver reads the listener field on each broadcast.
 */
package com.meituan.banma.errand.common.utility.hook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenStatusController {
    public static final String TAG = ScreenStatusController.class.getSimpleName();

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context context = null;

    public IntentFilter intentFilter = null;

    public ScreenStatusListener listener = null;

    /**
     * Actions other than the three are ignored, and while no listener is set every broadcast is
     * dropped.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (listener != null) {
                    listener.onScreenOn();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                if (listener != null) {
                    listener.onScreenOff();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                if (listener != null) {
                    listener.onUserPresent();
                }
            }
        }
    };

    public interface ScreenStatusListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }


    public ScreenStatusController(Context context) {
        // If the patch dispatch takes over, context and intentFilter stay null, so
        // registerReceiver later registers nothing.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 15141067)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 15141067);
            return;
        }
        this.context = context;
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
    }

    public void setListener(ScreenStatusListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 5888910)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 5888910);
            return;
        }
        // A null context skips registration, and any exception from registerReceiver is swallowed,
        // so a failed registration only means no callbacks arrive.
        try {
            if (context != null) {
                context.registerReceiver(receiver, intentFilter);
            }
        } catch (Exception e) {
            // 注册失败时忽略
        }
    }

}
