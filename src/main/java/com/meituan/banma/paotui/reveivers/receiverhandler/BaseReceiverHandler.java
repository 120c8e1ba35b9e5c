package com.meituan.banma.paotui.reveivers.receiverhandler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.banma.paotui.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseReceiverHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void handle(@NonNull Context context, @NonNull Intent intent);

    /**
     * Answers a page's broadcast the way the calendar handlers do: publishes
     * {"action": action + "_callback", "code": code, "data": data} to the open pages.
     */
    public static void publishCallback(String action, Object data) {
        publishCallback(action, 0, data);
    }

    public static void publishCallback(String action, int code, Object data) {
        try {
            JsHandlerFactory.publish(new JSONObject().put("action", action + "_callback").put("code", code).put("data", data));
        } catch (JSONException e) {
            LogUtils.errorStackTrace("BaseReceiverHandler", e);
        }
    }
}
