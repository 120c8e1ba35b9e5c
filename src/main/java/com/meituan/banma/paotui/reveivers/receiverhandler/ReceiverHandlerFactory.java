/*
 * Maps broadcast action strings to handler classes and uses that one map for both subscribing and
 * routing. registerReceiver adds every key to a single IntentFilter and registers one BaseReceiver
 * for it; dispatch reads an intent's action, looks up its handler class and runs a fresh
 * instance's handle. Adding an entry to handlers therefore both subscribes to the action and
 * routes it, and the actions reach that BaseReceiver only after registerReceiver has run.
 */
package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.reveivers.BaseReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Set;

public class ReceiverHandlerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Broadcast action -> handler class that processes it
    public static final HashMap<String, Class<? extends BaseReceiverHandler>> handlers = new HashMap<String, Class<? extends BaseReceiverHandler>>() {
        {
            // The anonymous subclass fills the map once when the class loads; keys must be unique,
            // since a repeated put would replace the earlier handler without notice.
            put("paotuib:back_personal_center", BackToPersonalCenterHandler.class);
            put("paotuib:logout",
                    LogoutHandler.class);
            put("paotuib:open_change_password_view", ChangePasswordHandler.class);
            put("paotuib:open_change_phone_view", ChangePhoneNumHandler.class);
            put("paotuib:open_more_info_view", OpenMoreInfoHandler.class);
            put("paotuib:app_login", AppLoginHandler.class);
            put("paotuib:login_action", AppLoginActionHandler.class);
            put("paotuib:show_comment_page", CommentGuideEventHandler.class);
            put("paotuib:satisfy_comment_action", CommentGuideEventSatisfyHandler.class);
            put("paotuib:get_city_info", GetLocateCityInfoHandler.class);
            put("paotuib:open_city_view", OpenCityViewHandler.class);
            put("paotuib:get_msg_notice", GetMessageNoticeHandler.class);
            put("paotuib:open_msg_panel", OpenMsgPanelHandler.class);
            put("paotuib:H5_log", H5LogHandler.class);
            put("paotuib:native_exit", H5CallNativeExitHandler.class);
            put("paotuib:bind_account", BindAccountHandler.class);
            put("paotuib:exchange_account", SwitchRoleHandler.class);
            put("paotuib:open_account_setting", OpenUserSettingHandler.class);
            put("paotuib:bind_waimaib_account", BindWaiMaiBAccountHandler.class);
            put("paotuib:get_waimaib_account", GetWaiMaiBAccountHandler.class);
            put("paotuib:h5_state_change", H5StateChangeHandler.class);
            put("paotuib:send_volume", SendVolumeHandler.class);
            put("paotuib:quick_publish_button_click", QuickPublishButtonClickHandler.class);
            put("paotuib:complete_userinfo", CompleteUserInfoHandler.class);
            put("paotuib:upload_logs", UploadLogsHandler.class);
            put("paotuib:open_feedback", OpenFeedbackHandler.class);
            put("paotuib:open_message_setting", OpenMessageSettingHandler.class);
            put("paotuib:get_im_unread_count", GetIMUnreadCountHandler.class);
            put("paotuib:get_im_switch", GetIMSwitchHandler.class);
            put("paotuib:open_im_session_detail", OpenIMSessionDetailHandler.class);
            put("paotuib:add_calendar_event", AddCalendarEventHandler.class);
            put("paotuib:remove_calendar_event", RemoveCalendarEventHandler.class);
            put("paotuib:get_calendar_info", GetCalendarInfoHandler.class);
            put("paotuib:get_jarvis_downgrade_config", GetJarvisConfigHandler.class);
        }
    };
    public static final String TAG = "ReceiverHandlerFactory";

    /**
     * The new BaseReceiver is not kept in a field, so nothing here can unregister it; a failing
     * registerReceiver call is logged and swallowed, leaving none of the actions subscribed.
     */
    public static void registerReceiver(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 13455445)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 13455445);
            return;
        }
        Set<String> keySet = handlers.keySet();
        IntentFilter intentFilter = new IntentFilter();
        // All 34 keys go on the same filter, so one receiver instance hears every action.
        for (String action : keySet) {
            intentFilter.addAction(action);
        }
        try {
            context.registerReceiver(new BaseReceiver(), intentFilter);
        } catch (Exception e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }

    /**
     * Instantiates the handler by reflection on every call, so instance fields never carry over
     * between broadcasts and each handler class needs an accessible no-argument constructor; the
     * two reflection exceptions are logged and dropped.
     */
    public static void dispatch(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, changeQuickRedirect, 4706291)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, null, changeQuickRedirect, 4706291);
        } else if (intent != null && context != null) {
            // Reached only when no patch redirect applies and both intent and context are
            // non-null; otherwise the call does nothing.
            String action = intent.getAction();
            // For example, "paotuib:open_city_view" resolves to OpenCityViewHandler, whose handle
            // posts the city-list bus event.
            Class<? extends BaseReceiverHandler> handlerClass = handlers.get(action);
            try {
                handlerClass.newInstance().handle(context, intent);
            } catch (InstantiationException e) {
                LogUtils.errorStackTrace(TAG, e);
            } catch (IllegalAccessException e) {
                LogUtils.errorStackTrace(TAG, e);
            }
        }
    }
}
