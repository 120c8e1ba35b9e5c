/*
 * Relays custom data messages from the IM client to a JS host under the event name dxsdk.messages.
 * Once register adds this object as a data-message listener, each non-empty batch passed to
 * onReceived is converted to JSON and published as a string, until unregister removes the
 * listener.
 */
package com.sankuai.xm.integration.knb.publish;

import com.dianping.titans.js.JsHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.DataMessage;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.knb.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息数据
 */
public class ReceiveDataMsgPublisher extends BasePublisher implements IMClient.OnReceiveDataMsgListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public ReceiveDataMsgPublisher(JsHost JsHost, String key, short type, String apiName) {
        super(JsHost, "dxsdk.messages", type, apiName);
        if (PatchProxy.isSupport(new Object[]{JsHost, key, new Short(type), apiName}, this, changeQuickRedirect, 1695188)) {
            PatchProxy.accessDispatch(new Object[]{JsHost, key, new Short(type), apiName}, this, changeQuickRedirect, 1695188);
        }
    }

    @Override
    public void register() {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, 15280967)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,15280967);
            return;
        }
        IMClient.getInstance().addDataMsgListener(this);
    }

    @Override
    public void unregister() {
        if ( PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, 3752195)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,3752195);
            return;
        }
        IMClient.getInstance().removeDataMsgListener(this);
    }

    @Override
    public void onReceived(List<DataMessage> list, boolean isOnline) {
        // Batches are published the same way whether isOnline is true or false.
        if ( PatchProxy.isSupport(new Object[]{list, new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8851246)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(isOnline ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,8851246);
            return;
        }
        // An empty batch publishes nothing.
        if (CollectionUtils.isEmpty((Collection) list)) {
            return;
        }
        JSONObject replyJson = new JSONObject();
        try {
            // The batch is copied into a List<IMMessage> because messagesToJson takes that type,
            // and Java generics do not allow a List<DataMessage> in its place.
            List<IMMessage> messageList = new ArrayList<IMMessage>();
            messageList.addAll(list);
            replyJson.put("messages", ConvertUtils.messagesToJson(messageList));
        } catch (JSONException e) {
            // On a JSON error the batch is logged and dropped, and nothing is published for it.
            IMLog.e(e, "ReceiveMsgPublisher::onReceived online exception.");
            return;
        }
        // The payload is a JSON object holding the converted messages under the key messages, sent
        // in its string form.
        publish(replyJson.toString());
    }

}
