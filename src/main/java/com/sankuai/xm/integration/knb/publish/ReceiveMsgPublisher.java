/*
 * Relays messages that the IM client receives to a JS host as JSON on the "dxsdk.messages"
 * channel. Subscribing registers this object as the IM client's receive listener for its channel
 * and also subscribes a companion data-message publisher built with the same host, channel name
 * and ids; unsubscribing undoes both. Each non-empty batch becomes one published JSON string.
 */
package com.sankuai.xm.integration.knb.publish;

import com.dianping.titans.js.JsHost;
import com.sankuai.xm.base.trace.TraceType;
import com.sankuai.xm.base.trace.annotation.Trace;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.integration.knb.utils.ConvertUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forwards received IM messages to the JS side.
 */
public class ReceiveMsgPublisher extends BasePublisher implements IMClient.ReceiveMessageListener {

    /**
     * Companion publisher whose subscription is started and stopped together with this one.
     */
    public ReceiveDataMsgPublisher receiveDataPublisher;

    public ReceiveMsgPublisher(JsHost jsHost, short appId, String uId) {
        super(jsHost, "dxsdk.messages", appId, uId);
        receiveDataPublisher = new ReceiveDataMsgPublisher(jsHost, "dxsdk.messages", appId, uId);
    }

    @Override
    public void subscribe() {
        IMClient.getInstance().registerReceiveMessageListener(getChannel(), this);
        receiveDataPublisher.subscribe();
    }

    @Override
    public void unsubscribe() {
        IMClient.getInstance().unregisterReceiveMessageListener(getChannel(), this);
        receiveDataPublisher.unsubscribe();
    }

    @Trace(type = TraceType.end, name = "js_msg")
    @Override
    public void onReceived(List<IMMessage> messages, boolean isOnline) {
        // An empty batch is logged and dropped, so nothing is published for it.
        if (CollectionUtils.isEmpty(messages)) {
            IMLog.d("ReceiveMsgPublisher::onReceived no messages.");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // If conversion fails, the whole batch is dropped rather than partly published.
        try {
            jsonObject.put("messages", ConvertUtils.convertMessages(messages));
        } catch (JSONException e) {
            IMLog.d("ReceiveMsgPublisher::onReceived online exception. e=%s", e.getMessage());
            return;
        }

        // The payload has the shape {"messages": [...]}, with one converted entry for each
        // received message.
        publish(jsonObject.toString());
    }
}
