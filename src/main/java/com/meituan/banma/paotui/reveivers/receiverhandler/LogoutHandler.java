package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.paotui.log.LogUtils;
import com.meituan.banma.paotui.push.model.NotificationHelper;
import com.meituan.banma.paotui.utility.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * paotuib:logout: clears the local login and the notifications, then tells the open pages that the
 * logout succeeded (the web bridge's logout tells them the same way).
 */
public class LogoutHandler extends BaseReceiverHandler {
    public static final String TAG = "LogoutHandler";

    @Override
    public void handle(@NonNull Context context, @NonNull Intent intent) {
        publishLogoutSuccess();
        AppPrefs.clearOnLogout();
        NotificationHelper.getInstance().cancelAllNotifications();
    }

    public void publishLogoutSuccess() {
        try {
            JsHandlerFactory.publish(new JSONObject().put("action", "logout_success"));
        } catch (JSONException e) {
            LogUtils.errorStackTrace(TAG, e);
        }
    }
}
