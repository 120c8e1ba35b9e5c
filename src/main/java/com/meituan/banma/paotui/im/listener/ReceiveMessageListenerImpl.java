/*
 * Turns incoming IM messages into system notifications. The receive callback filters each batch by
 * the IM preference, message status, a non-empty extension and message age, then queries each
 * remaining sender's card asynchronously. The card callback builds the body from an optional
 * sender prefix plus summarizeMessage's per-type summary, reads pkgId from the extension JSON,
 * and, when notifications are enabled, shows an IM notification whose tap intent carries that
 * pkgId. Any exception while building or showing one message's notification is logged and affects
 * only that message.
 */
package com.meituan.banma.paotui.im.listener;

import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.meituan.banma.errand.common.utility.ApplicationContext;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.channel.ChannelUtil;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.EmotionMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.ui.IMKit;
import com.sankuai.xm.ui.entity.UIInfo;

import java.util.List;

import org.json.JSONObject;

public class ReceiveMessageListenerImpl implements IMClient.ReceiveMessageListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Evaluates to "IM_TAG:ReceiveMessageListenerImpl".
     */
    public static final String TAG = ("IM_TAG:" + ReceiveMessageListenerImpl.class.getSimpleName());

    @Override
    public void a(List<IMMessage> list, boolean offline) {
        // The boolean is boxed as a Byte 1 or 0 so the argument array holds only objects for the
        // patch dispatch.
        Object[] args = {list, new Byte(offline ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch redirect is installed and supports this method id, the dispatched call
        // replaces the whole body.
        if (PatchProxy.isSupport(args, this, redirect, 10075436)) {
            PatchProxy.accessDispatch(args, this, redirect, 10075436);
            return;
        }
        // A null or empty batch, or IM disabled in prefs, returns without logging.
        if (list != null && !list.isEmpty() && AppPrefs.isImEnabled()) {
            LogUtils.info(TAG, new Object[]{"onReceived message:" + list.size() + ",offline:" + offline});
            for (final IMMessage message : list) {
                // only messages with an extension, received within the last minute, raise a notification
                if (message.getMsgStatus() == 7 && !TextUtils.isEmpty(message.getExtension()) && Math.abs(System.currentTimeMillis() - message.getSts()) < 60000) {
                    // Each qualifying message starts its own asynchronous query and notification;
                    // the loop variable is final so the callback can capture it.
                    IMKit.getInstance().queryVCard(message.getChannel(), message.getFromUid(), 1, new Callback<UIInfo>() {
                        // Without the sender's card the notification still shows, with no rider prefix.
                        @Override
                        public void onFailure(int code, String msg) {
                            onSuccess(null);
                        }

                        @Override
                        public void onSuccess(UIInfo info) {
                            String extension = message.getExtension();
                            if (extension != null) {
                                LogUtils.info(TAG, new Object[]{"onReceived message: ,extension:" + extension});
                                Context context = ApplicationContext.getContext();
                                // Without an application context, nothing is shown and nothing is
                                // logged.
                                if (context != null) {
                                    StringBuilder sb = new StringBuilder();
                                    try {
                                        // The prefix is added only when a card arrived and its c
                                        // is non-empty; with c "X", the body starts "骑手X:".
                                        if (!(info == null || TextUtils.isEmpty(info.c))) {
                                            sb.append("骑手");
                                            sb.append(info.c);
                                            sb.append(":");
                                        }
                                        sb.append(ReceiveMessageListenerImpl.this.summarizeMessage(message));
                                        // Malformed JSON throws into the catch and is logged. A
                                        // missing pkgId yields an empty string, which the next
                                        // check skips.
                                        String pkgId = new JSONObject(extension).optString("pkgId");
                                        // If either condition fails, the message is dropped
                                        // silently.
                                        if (!TextUtils.isEmpty(pkgId) && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                                            PendingIntent intent = OrderNoticePendingIntentReceiver.createImPendingIntent(context, pkgId);
                                            // The same pkgId identifies the notification and is
                                            // carried by the tap intent.
                                            NotificationHelper.getInstance().showImNotification(context, pkgId, "示例速递骑手发来一条消息", sb.toString(), intent, null, ChannelUtil.createImChannelInfo());
                                        }
                                    } catch (Exception e) {
                                        LogUtils.errorStackTrace(TAG, e);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    // short notification text for each message type
    private String summarizeMessage(IMMessage message) {
        Object[] args = {message};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14457240)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 14457240);
        }
        // Stays empty unless a type-19 message supplies a name.
        String emotionName = "";
        // Types 1 and 19 are cast to their message subclasses to read text or a name. Types 2, 4
        // and 9 return fixed phrases, and any other type gets the generic phrase.
        switch (message.getMsgType()) {
            case 1:
                return ((TextMessage) message).getText();
            case 2:
                return "发来一段语音";
            case 4:
                return "发来一张图片";
            case 9:
                return "发来一个位置";
            case 19:
                EmotionMessage emotionMessage = (EmotionMessage) message;
                if (!(emotionMessage == null || TextUtils.isEmpty(emotionMessage.getName()))) {
                    emotionName = emotionMessage.getName();
                }
                // A name such as "smile" yields "[smile]", while a null or empty name falls back
                // to the fixed label inside brackets.
                if (TextUtils.isEmpty(emotionName)) {
                    emotionName = "动画表情";
                }
                return "[" + emotionName + "]";
            default:
                return "发来一条消息";
        }
    }
}
