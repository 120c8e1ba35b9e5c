/*
 * Turns a JSON string from the page into a JsMessage. Gson fills the private JsData holder, whose
 * field names match the JSON keys, and each field is then copied across, with data kept as its raw
 * JSON text.
 */
package com.meituan.android.mtnb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsMessageParser;

/**
 * JsMessage 解析的实现类
 */
public class JsMessageParserImpl implements JsMessageParser {

    private class JsData {
        String module; // "module"
        JsonElement data; // "data"
        String command; // "command"
        String type; // "type"
        String callbackId; // "callbackId"
    }

    @Override
    public JsMessage parse(String s) {
        Gson g = new Gson();
        JsMessage jsMessage = new JsMessage();

        try {
            JsData jsData = g.fromJson(s, JsData.class);
            jsMessage.setCallbackId(jsData.callbackId);
            jsMessage.setCommand(jsData.command);
            jsMessage.setType(jsData.type);
            jsMessage.setModule(jsData.module);
            // data is re-serialised to text; if the key is absent this throws after the first four
            // fields are already set.
            jsMessage.setData(jsData.data.toString());
        } catch (Exception e) {
            // on malformed input the partly filled message is still returned
        }

        return jsMessage;
    }

}
