/*
 * Routes broadcasts by action to handler classes. Callers register action-to-class pairs, then
 * call init, which registers one ManagerBroadcastReceiver for every action then in handlerMap.
 * That receiver forwards each broadcast to dispatch, and routeIntent looks up the class by action
 * and runs a new instance of it. Actions registered after init are stored but not listened for,
 * since the filter is built only once.
 */
package com.meituan.banma.errand.common.reveivers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.errand.common.log.CLogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ReceiverHandlerManager {
    public static final String TAG = "ReceiverHandlerManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Keyed by action string. Registering the same action again replaces its earlier class.
     */
    public static HashMap<String, Class<? extends BaseReceiverHandler>> handlerMap = new HashMap<>();

    public static void dispatch(Context context, Intent intent) {
        routeIntent(context, intent);
    }

    private static void routeIntent(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = ReceiverHandlerManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "789a280371d785cbe87f66fb67e1469e",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "789a280371d785cbe87f66fb67e1469e");
            return;
        }
        if (intent == null) {
            return;
        }
        if (context == null) {
            return;
        }
        String action = intent.getAction();
        Class<? extends BaseReceiverHandler> handlerClass = handlerMap.get(action);
        if (handlerClass == null) {
            return;
        }
        // Failures in instantiation or in the handler are logged rather than thrown, so they do
        // not propagate out of onReceive.
        try {
            BaseReceiverHandler handler = handlerClass.newInstance();
            handler.handleReceive(context, intent);
        } catch (Exception e) {
            CLogUtils.logError(TAG, e);
        }
    }

    public static void register(String action, Class<? extends BaseReceiverHandler> handlerClass) {
        handlerMap.put(action, handlerClass);
    }

    /** Listens, through ManagerBroadcastReceiver, for every action registered so far. */
    public static void init(Context context) {
        IntentFilter filter = new IntentFilter();
        for (String action : handlerMap.keySet()) {
            filter.addAction(action);
        }
        try {
            // A failed registration is only logged, and no receiver is left listening.
            context.registerReceiver(new ManagerBroadcastReceiver(), filter);
        } catch (Exception e) {
            CLogUtils.logError(TAG, e);
        }
    }
}
