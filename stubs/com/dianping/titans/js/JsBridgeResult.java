/*
 * Stand-in for the web container library's result base (not served by any registry): the four
 * answer fields, written as the JSON that a page gets.
 */
package com.dianping.titans.js;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeResult {
    public String status;
    public int errorCode;
    public String errorMsg;
    public String result;

    public void writeToJSON(JSONObject json) {
        try {
            json.put("status", status);
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
            json.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject writeToJSON() {
        JSONObject json = new JSONObject();
        writeToJSON(json);
        return json;
    }
}
