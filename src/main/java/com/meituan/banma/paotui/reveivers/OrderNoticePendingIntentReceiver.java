/*
 * Builds one-shot broadcast PendingIntents for an order and handles them when they fire. The three
 * create methods put an order id into a broadcast limited to this app's package, under one of
 * three actions. The content and delete intents also carry a message type and update time, and the
 * content intent carries a URL as well; register adds a runtime receiver for those actions. On a
 * content tap or a delete, onReceive removes the order's stored messages, and a content tap with a
 * URL also opens a web page chosen by message type. An IM tap opens a chat session for the order
 * on the current activity.
 */
package com.meituan.banma.paotui.reveivers;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.im.IMManager;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.push.music.MusicService;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.ui.H5OpenWebViewActivity;
import com.meituan.banma.paotui.utility.hook.HijackActivityApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Actions;

public class OrderNoticePendingIntentReceiver extends BroadcastReceiver {
    /**
     * These action strings are used three ways: register adds them to its IntentFilter, the create
     * methods set them on their intents, and onReceive compares against them. A change must stay
     * consistent in all three places.
     */
    private static final String ACTION_CONTENT = "com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver.CONTENT";
    private static final String ACTION_DELETE = "com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver.DELETE";
    private static final String ACTION_IM = "com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver.IM";
    public static ChangeQuickRedirect changeQuickRedirect = null;
    /**
     * The create methods write these extras and onReceive reads them back; the order id key is
     * written out as the literal "key_order_id" at each use.
     */
    private static final String KEY_MSG_TYPE = "key_msg_type";
    private static final String KEY_UPDATE_TIME = "key_update_time";
    private static final String KEY_URL = "key_url";
    private static final String TAG = "OrderNoticePendingIntentReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is installed for this method, isSupport routes the call to accessDispatch
        // and skips the body; every method here starts with this pattern.
        if (!PatchProxy.isSupport(objArr, this, redirect, 13537031)) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null && !TextUtils.isEmpty(action)) {
                    String orderId = intent.getStringExtra("key_order_id");
                    // -1 is the default and means the extra is absent; IM intents carry neither
                    // message type nor update time.
                    int msgType = intent.getIntExtra(KEY_MSG_TYPE, -1);
                    int updateTime = intent.getIntExtra(KEY_UPDATE_TIME, -1);
                    // An IM intent with an empty order id falls through to the next check, where
                    // its missing message type and update time are logged as missing parameters.
                    if (action.equals(ACTION_IM) && !TextUtils.isEmpty(orderId)) {
                        Activity currentActivity = ApplicationContext.getCurrentActivity();
                        // The chat session needs a live activity; if none is in front or it is
                        // finishing, the tap is dropped silently.
                        if (!(currentActivity == null || currentActivity.isFinishing())) {
                            IMManager.getInstance().openChatSession(currentActivity, orderId);
                        }
                    } else if (TextUtils.isEmpty(orderId) || msgType == -1 || updateTime == -1) {
                        LogUtils.errorMessage(TAG, "onReceive 参数缺失, orderId=" + orderId + ",msgCliType=" + msgType + ",updateTime=" + updateTime);
                    } else {
                        // Content taps and deletes both clear the order's stored messages. The
                        // result is subscribed with no-op handlers, so the delete runs without
                        // being awaited and its errors are ignored.
                        OrderMessageModelImpl.getInstance().deleteOrderMessages(orderId, msgType, updateTime).subscribe(Actions.empty(), Actions.empty());
                        String url = intent.getStringExtra(KEY_URL);
                        // Only a content tap with a URL opens a page; a delete stops after
                        // clearing the messages.
                        if (ACTION_CONTENT.equals(action) && !TextUtils.isEmpty(url) && context != null) {
                            if (msgType == 1) {
                                Intent webIntent = new Intent(context, H5OpenWebViewActivity.class);
                                // The receiver's context is not an activity, so the new-task flag
                                // is needed to start one from here.
                                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                webIntent.putExtra("url", url);
                                webIntent.putExtra("fromH5", false);
                                webIntent.putExtra("notify_click", 1);
                                HijackActivityApi.startActivity(context, webIntent);
                            } else if (msgType == 2) {
                                Intent webIntent = new Intent(context, CommonWebViewActivity.class);
                                webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                webIntent.putExtra("url", url);
                                webIntent.putExtra("notify_click", 1);
                                HijackActivityApi.startActivity(context, webIntent);
                                // Type 2 also stops and clears MusicService after opening its
                                // page; type 1 does not.
                                MusicService.stopAndClear();
                            } else {
                                LogUtils.errorMessage(TAG, "error unknown msg client type-> " + msgType);
                            }
                        }
                    }
                }
            }
        } else {
            PatchProxy.accessDispatch(objArr, this, redirect, 13537031);
        }
    }

    public static PendingIntent createContentPendingIntent(@NonNull Context context, @NonNull String orderId, int msgType, int updateTime, @NonNull String url) {
        Object[] objArr = {context, orderId, new Integer(msgType), new Integer(updateTime), url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 14974342)) {
            return (PendingIntent) PatchProxy.accessDispatch(objArr, null, redirect, 14974342);
        }
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_CONTENT);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra(KEY_MSG_TYPE, msgType);
        intent.putExtra(KEY_UPDATE_TIME, updateTime);
        intent.putExtra(KEY_URL, url);
        // Setting the package keeps the broadcast inside this app, where the receiver added by
        // register matches it on action.
        intent.setPackage(AppApplication.appContext.getPackageName());
        // Request code is derived from the current time
        return PendingIntent.getBroadcast(applicationContext, String.valueOf((int) (System.currentTimeMillis() & 268435455)).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Same extras as the content intent minus the URL, so onReceive only deletes the messages.
     */
    public static PendingIntent createDeletePendingIntent(Context context, String orderId, int msgType, int updateTime) {
        Object[] objArr = {context, orderId, new Integer(msgType), new Integer(updateTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 9651213)) {
            return (PendingIntent) PatchProxy.accessDispatch(objArr, null, redirect, 9651213);
        }
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_DELETE);
        intent.putExtra("key_order_id", orderId);
        intent.putExtra(KEY_MSG_TYPE, msgType);
        intent.putExtra(KEY_UPDATE_TIME, updateTime);
        intent.setPackage(AppApplication.appContext.getPackageName());
        return PendingIntent.getBroadcast(applicationContext, String.valueOf((int) (System.currentTimeMillis() & 268435455)).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Carries only the order id, which is all the IM branch of onReceive reads.
     */
    public static PendingIntent createImPendingIntent(Context context, String orderId) {
        Object[] objArr = {context, orderId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 12346466)) {
            return (PendingIntent) PatchProxy.accessDispatch(objArr, null, redirect, 12346466);
        }
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent(ACTION_IM);
        intent.putExtra("key_order_id", orderId);
        intent.setPackage(AppApplication.appContext.getPackageName());
        return PendingIntent.getBroadcast(applicationContext, String.valueOf((int) (System.currentTimeMillis() & 268435455)).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Each call registers a new receiver instance, so two calls on one context deliver every
     * broadcast twice. Failures are caught and logged, and the caller sees no error.
     */
    public static void register(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 7082818)) {
            PatchProxy.accessDispatch(objArr, null, redirect, 7082818);
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_CONTENT);
            intentFilter.addAction(ACTION_DELETE);
            intentFilter.addAction(ACTION_IM);
            // Android 13 and later use the registerReceiver overload that takes receiver flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(new OrderNoticePendingIntentReceiver(), intentFilter, 4);
            } else {
                context.registerReceiver(new OrderNoticePendingIntentReceiver(), intentFilter);
            }
        } catch (Exception e) {
            LogUtils.errorMessage(TAG, "注册receiver失败, error=" + e.getLocalizedMessage());
        }
    }
}
