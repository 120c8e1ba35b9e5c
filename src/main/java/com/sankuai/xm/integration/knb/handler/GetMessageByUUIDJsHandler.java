/*
 * Serves the dxsdk.getMessageByUUID JS bridge call, which takes a uuid or a mid and replies with a
 * message as JSON. innerExe requires at least one of the two keys. It passes getCategory(), the
 * key and a callback to IMClient. Each callback hands its message to onMessageResult, which builds
 * the reply.
 */
package com.sankuai.xm.integration.knb.handler;

import android.text.TextUtils;

import com.dianping.titans.js.JsHandlerFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.knb.utils.ConvertUtils;

import org.json.JSONObject;

public class GetMessageByUUIDJsHandler extends BaseIMJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 注册IMsg系列JSBridge实现
     */
    public static void registerJsHandler() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 15028061)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 15028061);
            return;
        }
        // 通过uuid或消息id获取消息
        JsHandlerFactory.registerJsHandler("dxsdk.getMessageByUUID", "AL1L/o+37uwxOvWQm5+qtmjE6wE0B+rfsNwZSBRl8dJ8CYML3fL6sYYQKV+Sl3878L8XDcmENEK0D1gAgYu+2A==", GetMessageByUUIDJsHandler.class);
    }

    @Override
    public void innerExe() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14151927)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14151927);
            return;
        }
        // Without a default, optString returns an empty string and optLong returns 0 for an absent
        // key, so a request that carries neither key fails the check below.
        String msgUuid = jsBean().argsJson.optString("uuid");
        long mid = jsBean().argsJson.optLong("mid");
        if (TextUtils.isEmpty(msgUuid) && mid <= 0) {
            jsCallbackErrorMsg("param error");
            return;
        }
        IMLog.b("GetMessageByUUIDJsHandler::innerExe msgUuid:" + msgUuid + " msgId:" + mid);
        // The uuid wins when both keys are given. For example, uuid "abc" with mid 42 uses only
        // the uuid overload, and the mid is used only when the uuid is empty.
        if (!TextUtils.isEmpty(msgUuid)) {
            IMClient.a().a(getCategory(), msgUuid, new IMClient.OperationCallback<IMMessage>() {
                @Override
                public void a(IMMessage message) {
                    onMessageResult(message);
                }
            });
        } else {
            IMClient.a().a(getCategory(), mid, new IMClient.OperationCallback<IMMessage>() {
                @Override
                public void a(IMMessage message) {
                    onMessageResult(message);
                }
            });
        }
    }

    /**
     * Both callbacks end here. Any exception from ConvertUtils.a or from put is sent back through
     * jsCallbackErrorMsg instead of being thrown.
     */
    private void onMessageResult(IMMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, 8947629)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, 8947629);
            return;
        }
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("message", ConvertUtils.a(message));
            jsCallback(resultJson);
        } catch (Exception e) {
            jsCallbackErrorMsg(e.getMessage());
        }
    }
}
