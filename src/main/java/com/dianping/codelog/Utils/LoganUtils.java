/*
 * Copies the log, level, time and category fields of a record into a new JSON object and writes it
 * through Logan.
 */
package com.dianping.codelog.Utils;

import com.dianping.networklog.Logan;

import org.json.JSONObject;

public class LoganUtils {

    public static void writeLog(JSONObject log) {

        if (log == null) {
            return;
        }
        JSONObject logJson = new JSONObject();
        try {

            logJson.put("log", log.get("log"));
            logJson.put("level", log.getString("level"));
            // The source key time is renamed to timestamp.
            logJson.put("timestamp", log.getString("time"));
            logJson.put("category", log.getString("category"));

            Logan.w(logJson.toString(), 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
