// Stand-in for the IM SDK's KNB bridge converters (an IM provider's SDK that no registry serves):
// a message as the JSON object that the page reads.
package com.sankuai.xm.integration.knb.utils;

import com.sankuai.xm.im.message.bean.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConvertUtils {
    private ConvertUtils() {
    }

    public static JSONObject a(IMMessage message) throws JSONException {
        if (message == null) {
            throw new JSONException("no such message");
        }
        JSONObject json = new JSONObject();
        json.put("uuid", message.getMsgUuid());
        json.put("mid", message.getMsgId());
        json.put("type", message.getMsgType());
        json.put("fromUid", message.getFromUid());
        json.put("sts", message.getSts());
        json.put("extension", message.getExtension());
        return json;
    }
}
