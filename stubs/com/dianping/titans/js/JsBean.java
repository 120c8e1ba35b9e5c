/*
 * Stand-in for the web container library's bridge call (not served by any registry): one call
 * that a page makes, parsed from the message that it posts.
 */
package com.dianping.titans.js;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBean {
    public String method;
    public String args;
    public String callbackId;
    public JSONObject argsJson;
    /** The arguments again, under the name that some handlers read. */
    public JSONObject d;

    /** Parses a posted message {"method":..., "args":{...}, "callbackId":...}. */
    public static JsBean parse(String message) throws JSONException {
        JSONObject json = new JSONObject(message);
        JsBean bean = new JsBean();
        bean.method = json.getString("method");
        bean.callbackId = json.optString("callbackId");
        Object args = json.opt("args");
        if (args instanceof String && !((String) args).isEmpty()) {
            args = new JSONObject((String) args);
        }
        // A call without arguments keeps them null.
        bean.argsJson = args instanceof JSONObject ? (JSONObject) args : null;
        bean.d = bean.argsJson;
        bean.args = bean.argsJson == null ? null : bean.argsJson.toString();
        return bean;
    }
}
