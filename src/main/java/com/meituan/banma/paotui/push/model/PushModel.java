/*
 * Turns each incoming push message into an acknowledgement, an H5 broadcast, a system notification
 * and, for order pushes, a stored and queried order record. handleMessage is the only public
 * entry: it rejects malformed messages, reports the ACK, drops repeats using a bounded queue of
 * recent ids, reads the numeric "code" from the JSON data, broadcasts to H5, routes by message
 * type to one private handler, and finally reports to PushMonitorUtil. The handlers check login
 * state and user role, parse the data into a bean, and build PendingIntents before handing off to
 * NotificationHelper. The shared singleton instance owns the recent-id queue, so every message
 * sent through getInstance is checked against the same history.
 */
package com.meituan.banma.paotui.push.model;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.errand.common.bus.BusProvider;
import com.meituan.banma.paotui.AppApplication;
import com.meituan.banma.paotui.config.Configuration;
import com.meituan.banma.paotui.config.ConfigurationManager;
import com.meituan.banma.paotui.database.OrderPushMessage;
import com.meituan.banma.paotui.database.OrderPushMessageConvertUtil;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.model.PushACKModel;
import com.meituan.banma.paotui.model.ShowCommentGuideModel;
import com.meituan.banma.paotui.model.UserModel;
import com.meituan.banma.paotui.modules.messages.event.MessageNoticeEvent;
import com.meituan.banma.paotui.modules.messages.model.OrderMessageModelImpl;
import com.meituan.banma.paotui.modules.quick.model.QuickUrlUtils;
import com.meituan.banma.paotui.net.model.BaseModel;
import com.meituan.banma.paotui.push.bean.LegworkBOrderPushMessage;
import com.meituan.banma.paotui.push.bean.LegworkCOrderPushMessage;
import com.meituan.banma.paotui.push.bean.PushMessage14;
import com.meituan.banma.paotui.push.channel.ChannelInfo;
import com.meituan.banma.paotui.push.music.MusicService;
import com.meituan.banma.paotui.reveivers.OrderNoticePendingIntentReceiver;
import com.meituan.banma.paotui.ui.CommonWebViewActivity;
import com.meituan.banma.paotui.utility.AppPrefs;
import com.meituan.banma.paotui.utility.CommonUtil;
import com.meituan.banma.paotui.utility.monitor.PushMonitorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class PushModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eagerly created singleton; all dedup state lives in this one object, so a second PushModel
     * would keep its own separate id history.
     */
    public static PushModel instance = new PushModel();
    /**
     * Upper bound on the dedup history; with 100, an id is only recognised as a repeat while it is
     * among the last 100 distinct ids accepted.
     */
    public static int maxRecentIds = 100;
    public long lastAckTime;
    public long lastReceiveTime;
    /**
     * FIFO of accepted message ids: new ids are offered at the tail and the oldest are polled from
     * the head once the size passes maxRecentIds.
     */
    public Queue<String> recentMessageIds;

    /**
     * Values compared against the "code" field inside message.data, not against message.type: 8001
     * to 8004 go to the waybill handler, 9001 to the C-order handler, 16001 to the event handler
     * and 16002 to the market handler.
     */
    public @interface PushMessageCode {
        public static final int CODE_EVENT_MESSAGE = 16001;
        public static final int CODE_MARKET_MESSAGE = 16002;
        public static final int CODE_WAYBILL = 8001;
        public static final int CODE_WAYBILL_ARRIVE_STORE = 8004;
        public static final int CODE_WAYBILL_NOT_GRAB = 8002;
        public static final int CODE_WAYBILL_PAO_TUI_C = 9001;
        public static final int CODE_WAYBILL_TIMEOUT = 8003;
    }

    public static PushModel getInstance() {
        return instance;
    }

    public PushModel() {
        // Every method here opens with this guard: when PatchProxy.isSupport is true, the call
        // goes to accessDispatch and the rest of the body is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4893517)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4893517);
            return;
        }
        this.lastReceiveTime = 0;
        this.lastAckTime = 0;
        this.recentMessageIds = new LinkedList<>();
    }

    /**
     * A message needs a non-zero type and a non-empty id, and its data must be a JSON object with
     * an integer "code"; otherwise it stops early and nothing is shown.
     */
    public void handleMessage(Context context, int code, PushMessage14 message) {
        if (PatchProxy.isSupport(new Object[]{context, Integer.valueOf(code), message}, this, changeQuickRedirect, 12692513)) {
            PatchProxy.accessDispatch(new Object[]{context, Integer.valueOf(code), message}, this, changeQuickRedirect, 12692513);
            return;
        }
        if (message == null) {
            return;
        }
        // A null or empty id would make every such message look identical to the dedup queue, so
        // these are logged and dropped here.
        if (message.type == 0 || TextUtils.isEmpty(message.id)) {
            LogUtils.errorMessage("PushModel", "unknown message. type:" + message.type + " id:" + message.id);
            return;
        }
        // The ACK is sent before the duplicate check, so a repeated push is still acknowledged
        // even though it is otherwise ignored.
        PushACKModel.getInstance().reportPushAck(message.ackMsg);
        // The id is recorded here, before the data is parsed, so if a message's data later fails
        // to parse, a resend with the same id is still treated as a repeat.
        if (isDuplicateMessage(message.id)) {
            LogUtils.errorMessage("PushModel", "repeat message and ignore:" + message.id);
            return;
        }
        int orderDataCode;
        try {
            // getInt throws when "code" is missing or not numeric, which ends processing before
            // the H5 broadcast and any notification.
            orderDataCode = new JSONObject(message.data).getInt("code");
        } catch (JSONException e) {
            LogUtils.errorObject("PushModel", e);
            return;
        }
        // H5 receives every valid, non-duplicate message, including types the switch below does
        // not handle.
        publishToH5(message.type, message.data);
        switch (message.type) {
            case PushMessage14.PushMessageType.TYPE_WAYBILL:
                handleWaybillMessage(orderDataCode, context, message);
                break;
            case PushMessage14.PushMessageType.TYPE_WAYBILL_PAO_TUI_C:
                handleCOrderMessage(orderDataCode, context, message);
                break;
            case PushMessage14.PushMessageType.TYPE_EVENT_MESSAGE:
                // For the event type, code 16002 goes to the market handler and any other code
                // goes to handleEventMessage, which itself acts only on 16001; for example, code
                // 16005 is silently ignored.
                if (orderDataCode != PushMessageCode.CODE_MARKET_MESSAGE) {
                    handleEventMessage(orderDataCode, context, message);
                    break;
                }
                handleMarketMessage(context, message);
                break;
            default:
                LogUtils.debugObject("PushModel", (Object) ("unknown type:" + message.type + message.toString()));
                break;
        }
        // Reached for every type after the switch, including unknown ones, since no branch returns
        // early.
        PushMonitorUtil.reportPushMessage(message);
    }

    /**
     * Sends {"action":"push_receiver_notify","type":<message type>,"data":<raw data string>} to
     * the JS bridge; data stays a string, not a nested object. Failures are only logged so
     * dispatch continues.
     */
    private void publishToH5(int code, String data) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), data}, this, changeQuickRedirect, 5179519)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), data}, this, changeQuickRedirect, 5179519);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "push_receiver_notify");
            jsonObject.put("type", code);
            jsonObject.put("data", data);
            JsHandlerFactory.publish(jsonObject);
        } catch (Exception e) {
            LogUtils.error("PushModel", "send push data to h5 failed", e);
        }
    }

    private void handleWaybillMessage(int code, Context context, PushMessage14 message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), context, message}, this, changeQuickRedirect, 3027007)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), context, message}, this, changeQuickRedirect, 3027007);
            return;
        }
        // Only the four waybill codes 8001 to 8004 are handled, all in the same way; any other
        // code returns without effect.
        switch (code) {
            case PushMessageCode.CODE_WAYBILL /*8001*/:
            case PushMessageCode.CODE_WAYBILL_NOT_GRAB /*8002*/:
            case PushMessageCode.CODE_WAYBILL_TIMEOUT /*8003*/:
            case PushMessageCode.CODE_WAYBILL_ARRIVE_STORE /*8004*/:
                // Requires a valid login and a user type of 1, 2 or 4 before anything is saved or
                // shown.
                if (AppPrefs.isLoginValid() && isValidUserRole()) {
                    try {
                        LegworkBOrderPushMessage notifyModel = JSON.parseObject(message.data, LegworkBOrderPushMessage.class);
                        LogUtils.debugObject("PushModel", (Object) ("url:" + notifyModel.url));
                        LogUtils.debugObject("PushModel", (Object) ("cancelTime:" + notifyModel.cancelTime));
                        // Persists the cancel time only when positive, and triggers the comment
                        // guide only for status 30, before the notification is built.
                        saveLastId(notifyModel.cancelTime);
                        showSecondCommentGuide(notifyModel.statusCode, notifyModel.orderId, notifyModel.statusChangeTime);
                        OrderPushMessage orderPushMessage = OrderPushMessageConvertUtil.convertBOrderPushMessage(notifyModel);
                        boolean isDefaultSoundOrVibrate = true;
                        // The custom sound plays only when the message names one, system
                        // notifications and the order channel are both on, and both voice switches
                        // equal 1. In that case the notification is shown with playSoundOrVibrate
                        // false, so its default alert is not added on top.
                        if (!TextUtils.isEmpty(message.sound) && NotificationManagerCompat.from(AppApplication.appContext).areNotificationsEnabled() && NotificationHelper.getInstance().isOrderChannelEnabled() && AppPrefs.getPushVoiceSwitch() == 1 && AppPrefs.getVoicePlaySwitch() == 1) {
                            MusicService.playSound(message.sound);
                            isDefaultSoundOrVibrate = false;
                        }
                        showOrderNotification(context, message.message, orderPushMessage, isDefaultSoundOrVibrate, message.channelInfo);
                        // Both calls return deferred work that runs only once subscribed;
                        // subscribing with no callbacks starts the insert and the query and
                        // discards their results.
                        OrderMessageModelImpl.getInstance().insertOrderMessage(orderPushMessage).subscribe();
                        OrderMessageModelImpl.getInstance().queryOrderRecord(notifyModel.orderId, 2, notifyModel.statusCode, notifyModel.statusChangeTime).subscribe();
                        return;
                    } catch (Throwable e) {
                        LogUtils.errorMessage("PushModel", Log.getStackTraceString(e));
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    /**
     * Handles code 9001 only, and only for a logged-in user who is not a courier; every other case
     * falls through the empty branch with no effect.
     */
    private void handleCOrderMessage(int code, Context context, PushMessage14 message) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), context, message}, this, changeQuickRedirect, 1938935)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), context, message}, this, changeQuickRedirect, 1938935);
        } else if (code != PushMessageCode.CODE_WAYBILL_PAO_TUI_C || !AppPrefs.isLoginValid() || CommonUtil.isCourier()) {
        } else {
            try {
                LegworkCOrderPushMessage notifyModel = JSON.parseObject(message.data, LegworkCOrderPushMessage.class);
                String url = "";
                LogUtils.debugObject("PushModel", (Object) ("url:" + notifyModel.url));
                // The url arrives URL-encoded and is decoded as UTF-8 first; common params are
                // added only when the decoded result is non-empty, otherwise the notification gets
                // an empty url.
                if (notifyModel.url != null) {
                    notifyModel.url = URLDecoder.decode(notifyModel.url, "utf-8");
                }
                if (!TextUtils.isEmpty(notifyModel.url)) {
                    url = CommonUtil.addCommonParams(notifyModel.url);
                }
                // Comment guide fires only for status 4.
                showCommentGuide(notifyModel.status, notifyModel.order_view_id, notifyModel.status_time);
                OrderPushMessage orderPushMessage = OrderPushMessageConvertUtil.convertCOrderPushMessage(notifyModel);
                showOrderNotificationWithUrl(context, message.message, url, orderPushMessage, message.channelInfo);
                // The notification is always shown, but the message is stored only for user types
                // 1, 2 or 4; the order record query runs regardless of role.
                if (isValidUserRole()) {
                    OrderMessageModelImpl.getInstance().insertOrderMessage(orderPushMessage).subscribe();
                }
                OrderMessageModelImpl.getInstance().queryOrderRecord(notifyModel.order_view_id, 1, notifyModel.status, notifyModel.status_time).subscribe();
            } catch (Throwable e) {
                LogUtils.errorMessage("PushModel", Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Shows a notification that opens the "url" field of the data; a missing, empty or unparsable
     * url means no notification.
     */
    private void handleMarketMessage(Context context, PushMessage14 message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, 3857212)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, 3857212);
            return;
        }
        if (context == null || message == null) {
            return;
        }
        Uri uri = null;
        String url;
        try {
            // optString gives an empty string when "url" is absent, which the isEmpty check below
            // treats like a parse failure.
            url = new JSONObject(message.data).optString("url");
        } catch (Exception e) {
            LogUtils.errorObject("PushModel", e);
            url = null;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            LogUtils.errorMessage("PushModel", Log.getStackTraceString(e));
        }
        if (uri == null) {
            return;
        }
        // The link may only be opened inside this app
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                new Intent("android.intent.action.VIEW", uri).setPackage(context.getPackageName()), PendingIntent.FLAG_ONE_SHOT);
        // The market notification always uses the default sound and vibration and has no delete
        // intent.
        NotificationHelper.getInstance().showOrderNotification(context, message.title, message.message, pendingIntent, null, true, message.channelInfo);
    }

    private void handleEventMessage(int orderDataCode, Context context, PushMessage14 pushMessage) {
        // Acts only on code 16001 while logged in; a missing "messageId" in the data logs the
        // error and shows nothing.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(orderDataCode), context, pushMessage}, this, changeQuickRedirect, 14412954)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(orderDataCode), context, pushMessage}, this, changeQuickRedirect, 14412954);
        } else if (orderDataCode == PushMessageCode.CODE_EVENT_MESSAGE && AppPrefs.isLogin()) {
            String messageId;
            try {
                messageId = new JSONObject(pushMessage.data).getString("messageId");
            } catch (JSONException e) {
                LogUtils.errorObject("PushModel", e);
                return;
            }
            Configuration config = ConfigurationManager.getInstance().getDefaultConfig();
            String bSideBaseUrl = config.h5url_b + "/page/paotui2b/v3.8.5/messageDetail.shtml?msgId=";
            String cSideBaseUrl = config.h5url_c + "/static/message/detail?msgId=";
            // Couriers get the B-side detail page built on h5url_b, everyone else the C-side page
            // on h5url_c, each followed by the raw messageId.
            String pathH5 = CommonUtil.isCourier() ? bSideBaseUrl : cSideBaseUrl;
            String url = pathH5 + messageId;
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putBoolean("show_title", true);
            Intent intent = new Intent(context, CommonWebViewActivity.class);
            intent.putExtras(bundle);
            // Intents that differ only in extras match the same PendingIntent under one request
            // code, so each message gets its own request code and each notification keeps its own
            // url.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, messageId.hashCode(), intent, PendingIntent.FLAG_ONE_SHOT);
            NotificationHelper.getInstance().showOrderNotification(context, pushMessage.title, pushMessage.message, pendingIntent, null, true, pushMessage.channelInfo);
            // After the notification is shown, listeners on the bus are told a new message notice
            // arrived.
            BusProvider.getInstance().post(new MessageNoticeEvent());
        }
    }

    /**
     * For status 4, shows two comment-guide prompts, passing the order view id and status time to
     * the second.
     */
    private void showCommentGuide(int status, String orderViewId, int statusTime) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(status), orderViewId, Integer.valueOf(statusTime)}, this, changeQuickRedirect, 549061)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status), orderViewId, Integer.valueOf(statusTime)}, this, changeQuickRedirect, 549061);
        } else if (status == 4) {
            ShowCommentGuideModel.getInstance().showAfterGrabA();
            ShowCommentGuideModel.getInstance().showFetchAfterGrabC(orderViewId, statusTime);
        }
    }

    /**
     * For status 30 only, shows two comment-guide prompts, passing the order id and status time to
     * the second.
     */
    private void showSecondCommentGuide(int status, String orderId, int statusTime) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(status), orderId, Integer.valueOf(statusTime)}, this, changeQuickRedirect, 12439293)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(status), orderId, Integer.valueOf(statusTime)}, this, changeQuickRedirect, 12439293);
        } else if (status == 30) {
            ShowCommentGuideModel.getInstance().showAfterGrabD();
            ShowCommentGuideModel.getInstance().showFetchAfterGrabB(orderId, statusTime);
        }
    }

    /**
     * Zero or negative cancel times leave the stored value unchanged.
     */
    private void saveLastId(int cancelTime) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(cancelTime)}, this, changeQuickRedirect, 5211248)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(cancelTime)}, this, changeQuickRedirect, 5211248);
        } else if (cancelTime > 0) {
            AppPrefs.savePushWaybillCancelTime(cancelTime);
        }
    }

    private void showOrderNotification(Context context, String title, OrderPushMessage orderPushMessage, boolean playSoundOrVibrate, ChannelInfo channelInfo) {
        if (PatchProxy.isSupport(new Object[]{context, title, orderPushMessage, Byte.valueOf(playSoundOrVibrate ? (byte) 1 : (byte) 0), channelInfo}, this, changeQuickRedirect, 8091227)) {
            PatchProxy.accessDispatch(new Object[]{context, title, orderPushMessage, Byte.valueOf(playSoundOrVibrate ? (byte) 1 : (byte) 0), channelInfo}, this, changeQuickRedirect, 8091227);
            return;
        }
        // The content intent always opens the B-side order detail page for this order id, built on
        // h5url_b.
        String url = ConfigurationManager.getInstance().getDefaultConfig().h5url_b + QuickUrlUtils.buildOrderDetailUrl(orderPushMessage.orderId, 0);
        PendingIntent contentIntent = OrderNoticePendingIntentReceiver.createContentPendingIntent(context, orderPushMessage.orderId, orderPushMessage.msgCliType, orderPushMessage.updateTime, url);
        PendingIntent deleteIntent = OrderNoticePendingIntentReceiver.createDeletePendingIntent(context, orderPushMessage.orderId, orderPushMessage.msgCliType, orderPushMessage.updateTime);
        String notifyTitle;
        // The title gets a service-name prefix only when poiSeq is non-empty and orderSource is
        // non-zero; for example, poiSeq "12" gives "<service name>#12：<statusDesc>", otherwise
        // just statusDesc.
        if (!(TextUtils.isEmpty(orderPushMessage.poiSeq) || orderPushMessage.orderSource == 0)) {
            notifyTitle = CommonUtil.getServiceName(orderPushMessage.orderSource) + "#" + orderPushMessage.poiSeq + "：" + orderPushMessage.statusDesc;
        } else {
            notifyTitle = orderPushMessage.statusDesc;
        }
        // The body is "name phone address" separated by single spaces, and sound or vibrate
        // follows the caller's flag.
        NotificationHelper.getInstance().showOrderNotification(context, notifyTitle, String.format("%s %s %s", new Object[]{orderPushMessage.recipientName, orderPushMessage.recipientPhone, orderPushMessage.recipientAddress}), contentIntent, deleteIntent, playSoundOrVibrate, channelInfo);
    }

    /**
     * Unlike showOrderNotification, the tap target is the url passed in, the title is always
     * statusDesc, and the default alert always plays.
     */
    private void showOrderNotificationWithUrl(Context context, String title, String url, OrderPushMessage orderPushMessage, ChannelInfo channelInfo) {
        if (PatchProxy.isSupport(new Object[]{context, title, url, orderPushMessage, channelInfo}, this, changeQuickRedirect, 14844872)) {
            PatchProxy.accessDispatch(new Object[]{context, title, url, orderPushMessage, channelInfo}, this, changeQuickRedirect, 14844872);
            return;
        }
        PendingIntent contentIntent = OrderNoticePendingIntentReceiver.createContentPendingIntent(context, orderPushMessage.orderId, orderPushMessage.msgCliType, orderPushMessage.updateTime, url);
        PendingIntent deleteIntent = OrderNoticePendingIntentReceiver.createDeletePendingIntent(context, orderPushMessage.orderId, orderPushMessage.msgCliType, orderPushMessage.updateTime);
        String statusDesc = orderPushMessage.statusDesc;
        String text;
        // bizType 1 shows the recipient's name, phone and address; any other value shows the goods
        // name.
        if (orderPushMessage.bizType == 1) {
            text = String.format("%s %s %s", new Object[]{orderPushMessage.recipientName, orderPushMessage.recipientPhone, orderPushMessage.recipientAddress});
        } else {
            text = orderPushMessage.getGoodsName();
        }
        NotificationHelper.getInstance().showOrderNotification(context, statusDesc, text, contentIntent, deleteIntent, true, channelInfo);
    }

    // Keeps the ids of the last maxRecentIds messages to drop repeated pushes
    private boolean isDuplicateMessage(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, 13855750)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, 13855750)).booleanValue();
        }
        // contains scans the linked list, so each check costs up to maxRecentIds string
        // comparisons.
        if (this.recentMessageIds.contains(id)) {
            return true;
        }
        this.recentMessageIds.offer(id);
        // Adding the 101st id makes the size 101, so one poll removes the oldest and the size
        // returns to 100, after which that oldest id would be accepted again.
        while (this.recentMessageIds.size() > maxRecentIds) {
            this.recentMessageIds.poll();
        }
        return false;
    }

    /**
     * True only for user types 4, 1 and 2; the type is read from UserModel at call time, so a role
     * change takes effect on the next message.
     */
    private static boolean isValidUserRole() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14316805)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14316805)).booleanValue();
        }
        if (UserModel.getInstance().getUserType() == 4 || UserModel.getInstance().getUserType() == 1 || UserModel.getInstance().getUserType() == 2) {
            return true;
        }
        return false;
    }
}
