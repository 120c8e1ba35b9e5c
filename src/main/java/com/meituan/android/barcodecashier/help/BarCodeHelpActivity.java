/*
 * Shows a help web page that closes itself when a local broadcast with the action
 * "barcode__action_receive_order" arrives. onCreate registers the receiver after the base setup,
 * and onDestroy unregisters it, so the two must stay paired. Each lifecycle method and the
 * receiver first let PatchProxy divert the call and return early if it does.
 */
package com.meituan.android.barcodecashier.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paybase.webview.WebViewActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarCodeHelpActivity extends WebViewActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public, and assigned only in onCreate. onDestroy passes this same instance to
     * unregisterReceiver, so replacing it elsewhere would leave the registered one in place.
     */
    public BroadcastReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbe6b6663903b831965f698fe8b182ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cbe6b6663903b831965f698fe8b182ce");
            // Returning here also skips super.onCreate and the registration, leaving all setup to
            // the dispatched code.
            return;
        }
        super.onCreate(savedInstanceState);

        // 收到接单广播后关闭本页面
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "c88f356e02cef4508c5caa7366c8958c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "c88f356e02cef4508c5caa7366c8958c");
                    return;
                }
                // Only this page closes. Because delivery goes through LocalBroadcastManager, only
                // senders in the same app reach it.
                finish();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("barcode__action_receive_order"));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a75930326db723cff533675ab71128f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a75930326db723cff533675ab71128f8");
            return;
        }
        super.onDestroy();
        // Releases the receiver registered in onCreate so the manager no longer holds a reference
        // to this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
}
