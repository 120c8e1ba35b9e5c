package com.meituan.banma.errand.common.reveivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 将收到的广播转交给 ReceiverHandlerManager 分发
 *
 */
public final class ManagerBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 程序接收并开始处理Broadcast时调用
     * <p>
     * Intent是注册receiver时intent filter匹配到的intent
     *
     * @param context Context
     * @param intent  Intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Handlers run synchronously inside onReceive, so their work counts against the receiver's
        // execution time.
        ReceiverHandlerManager.dispatch(context, intent);
    }
}
